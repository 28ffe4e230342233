/*
 * One recording: article, user, music, style, feeling text, file and share URLs, view, comment and
 * like counts, and hot, public and demo flags; AllFragment reads pages of these from JSON arrays.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Records extends LEntity {
	public Article article;
	public User user;
	public String created_at;
	public String feeling;
	public String style;
	public Music music;
	public int view_count;
	public int comments_count;
	public int likes_count;
	public String file_url;
	public String share_url;
	public boolean is_hot;
    public boolean is_public;
    public boolean is_demo;
}
