/*
 * Holds the first post in a relay chain: its content, address, like count, work flag and
 * attachments.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class OriginalDynamic extends LEntity {
  public String content;
  public String address;
  public int likes_count;
  public boolean is_work;
  public List<Attachments> attachments;
}
