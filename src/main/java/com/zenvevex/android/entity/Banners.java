/*
 * Holds banner text, link and cover image URLs, plus a target given by a type string and an
 * integer id.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Banners extends LEntity{
    public String text;
    public String link_url;
    public String  cover_img;
    public String targetable_type;
    public int targetable_id;
}
