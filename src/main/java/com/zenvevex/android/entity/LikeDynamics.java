/*
 * Groups liked Dynamics under a time label with a size count.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class LikeDynamics extends LEntity {
    public int size;
    public String time;
    public List<Dynamics> dynamics;
}
