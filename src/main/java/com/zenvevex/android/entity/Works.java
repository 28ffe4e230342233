/*
 * Holds an assignment: its content, start and end times, style, attachments, author, students,
 * articles, target classes, completion flag and comment count.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class Works extends LEntity {

  public String content;
  public String start_time;
  public String end_time;
  public String style;
  public List<Attachments> work_attachments;
  public User user;
  public boolean work_complete;
  public User current_user;
  public List<User> students;
  public List<Article> articles;
  public List<ClassCode> grade_team_classes;
  public String created_at;
  public int comments_count;

}
