/*
 * Holds a music track: name, author, cover, file URL and its type.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Music extends LEntity {
  public MusicType music_type;
  public String name;
  public String author;
  public String cover_img;
  public String file_url;

  /**
   * An inner (non-static) class, so creating an instance needs an enclosing Music.
   */
  public class MusicType extends LEntity {
    public String name;
  }
}
