/*
 * Holds a comment's content, time and author, together with its list of replies.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class Comments extends LEntity {
  public String created_at;
  public String content;
  public User user;
  public List<Reply> replys;
}
