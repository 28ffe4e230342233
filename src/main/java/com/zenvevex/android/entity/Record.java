/*
 * Holds a recording: its style, file URL, counts, author, article, music, feeling text and flags
 * for public, hot, work and demo.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Record extends LEntity {
  public String style;
  public String file_url;
  public int view_count;
  public boolean is_hot;
  public int likes_count;
  public int comments_count;
  public String created_at;
  public boolean is_public;
  public boolean is_work;
  public User user;
  public Article article;
  public Music music;
  public String feeling;
  public boolean is_demo;
  public String share_url;

  /**
   * isPraise is named in camelCase, unlike the snake_case fields above it.
   */
  public boolean isPraise;
}
