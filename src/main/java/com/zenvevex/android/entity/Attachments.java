/*
 * Holds one attached file URL, its creation time and whether it is a video.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Attachments extends LEntity {

  public boolean is_video;
  public String created_at;
  public String file_url;
}
