/*
 * Holds three on/off flags: follow, comment and like.
 */
package com.zenvevex.android.entity;

public class Push {
  public boolean follow;
  public boolean comment;
  public boolean like;
}
