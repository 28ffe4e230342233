/*
 * Holds the target of a notice, which may be a comment, article, class or work, with their
 * content, files and attachments.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class Targetable extends LEntity {

  public String commentable_type;
  public String type;
  public User user;
  public Article article;
  public String content;
  public String style;
  public String file_url;
  public String team_class_name;
  public List<Article> articles;
  public List<Attachments> attachments;
  public boolean apply_add_team_can_show;


  /**
   * Kept separate from attachments, so the two lists can hold different files.
   */
  public List<Attachments> work_attachments;

}
