/*
 * Holds a single upload token string, uptoken.
 */
package com.zenvevex.android.entity;

public class QiNiuToken {
  public String uptoken;
}
