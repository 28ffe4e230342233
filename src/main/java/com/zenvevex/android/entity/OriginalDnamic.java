/*
 * Holds a post's text content, address, like count and attachment list.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class OriginalDnamic extends LEntity {
    public String address;
    public int likes_count;
    public List<Attachments> attachments;
    public String content;
}
