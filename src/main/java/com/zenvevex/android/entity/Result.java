/*
 * Shaped like Records but without share_url and is_public: article, user, music, style, feeling,
 * file URL, counts, and hot and demo flags.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Result extends LEntity {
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
	public boolean is_hot;
	public boolean is_demo;
}
