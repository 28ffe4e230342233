/*
 * Holds a banner's cover image, text, link URL and the type and id of its target.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Banner extends LEntity {
  public String cover_img;
  public int targetable_id;
  public String text;
  public String targetable_type;
  public String link_url;
}
