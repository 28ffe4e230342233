/*
 * Groups Records under a time label with a size count.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class LikeRecords extends LEntity {
    public int size;
    public String time;
    public List<Records> records;
}
