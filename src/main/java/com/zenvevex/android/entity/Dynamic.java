/*
 * Holds a post: its content, address, counts, author, attachments, tags and like, work and relay
 * flags.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class Dynamic extends LEntity {

  public String address;
  public String content;
  public int likes_count;
  public int comments_count;
  public boolean is_work;
  public boolean is_liked;
  public String share_url;
  public String created_at;
  public User user;
  public List<Attachments> attachments;
  public boolean is_relay;
  /**
   * The original_ and root_ fields each carry a nested post and its author as separate objects.
   */
  public OriginalDynamic original_dynamic;
  public User original_dynamic_user;
  public RootDynamic root_dynamic;
  public User root_dynamic_user;
  public List<Tags> tags;

}
