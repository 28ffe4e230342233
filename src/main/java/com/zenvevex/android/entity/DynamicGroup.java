/*
 * Groups a list of Dynamics under a time label with a size count.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class DynamicGroup extends LEntity {
    public String time;
    public int size;
    public List<Dynamics> dynamics;
}
