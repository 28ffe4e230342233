/*
 * Holds a tag's name, cover image and integer heat value.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Tags extends LEntity {
  public int tag_heat;
  public String name;
  public String cover_img;
}
