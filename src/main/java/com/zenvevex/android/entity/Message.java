/*
 * Holds a notice: its type, time, acting and receiving users, and two target objects.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Message extends LEntity {

  public String created_at;
  public String notice_type;
  public Targetable targetable;
  public Targetable second_targetable;
  public User actor;
  public User user;
}
