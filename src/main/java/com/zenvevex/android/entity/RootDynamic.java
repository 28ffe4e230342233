/*
 * Holds the root post of a relay chain: its content, address, like count and attachments.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class RootDynamic extends LEntity {
  public int likes_count;
  public String content;
  public String address;

  public List<Attachments> attachments;
}
