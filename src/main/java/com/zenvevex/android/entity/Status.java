/*
 * Holds a boolean status flag with a message string.
 */
package com.zenvevex.android.entity;

public class Status {

  public boolean status;
  public String message;
}
