/*
 * Holds an article: title, content, author, cover image, share URL, record count and hot and demo
 * flags.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Article extends LEntity {
  public String title;
  public String content;
  public String share_url;
  public boolean has_demo;
  public String author;
  public String cover_img;
  public int records_count;
  public String created_at;
  public boolean is_hot;
}
