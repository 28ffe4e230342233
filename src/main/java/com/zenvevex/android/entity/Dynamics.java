/*
 * Holds one post: content, address, tags, attachments, author, view and like counts, a comment
 * count kept as a string, and the like state, plus original and root post objects with their users
 * and an is_relay flag.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class Dynamics extends LEntity {
    public String created_at;
    public OriginalDynamicUser original_dynamic_user;
    public String address;
    public String comments_count;
    public boolean is_relay;
    public boolean is_liked;
    public int likes_count;
    public int view_count;
    public OriginalDnamic original_dynamic;
    public List<Attachments> attachments;
    public RootDynamic root_dynamic;
    public RootDynamicUser root_dynamic_user;
    public List<Tags> tags;
    public String url;
	public String content;
	public User user;
	public String share_url;
}
