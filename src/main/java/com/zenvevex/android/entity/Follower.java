/*
 * Holds a follow notice: its type, time, acting user, target user and a checked flag.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Follower extends LEntity {

  public String created_at;
  public String notice_type;
  public User actor;
  public User user;
  public boolean checked;
}
