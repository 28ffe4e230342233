/*
 * An assignment: style, content text, start and end times, its user, students, articles, class
 * groups, attachments and a comment count.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class RecordsWork extends LEntity {
	public String style;
	public int comment_count;
	public String content;
	public String start_time;
	public String end_time;
	public User user;
	public List<User> students;
	public List<Article> articles;
	public List<GradeTeamClass> grade_team_classes;
    public List<Attachments> work_attachments;
}
