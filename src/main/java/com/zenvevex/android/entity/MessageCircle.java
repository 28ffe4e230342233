/*
 * Holds exactly the same fields as Message: notice type, time, users and two targets.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class MessageCircle extends LEntity {

  public String created_at;
  public String notice_type;
  public Targetable targetable;
  public Targetable second_targetable;
  public User actor;
  public User user;
}
