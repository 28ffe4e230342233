/*
 * Holds a reply's content, time, author and the user being replied to.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Reply extends LEntity {
  public String content;
  public String created_at;
  public User user;
  public User reply_user;
}
