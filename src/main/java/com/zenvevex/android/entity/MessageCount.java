/*
 * Holds five integer badge counts for follows, likes, comments, applications and works.
 */
package com.zenvevex.android.entity;

public class MessageCount {
  public int badge_follow;
  public int badge_like;
  public int badge_comment;
  public int bage_apply;
  public int badge_work;
}
