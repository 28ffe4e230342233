/*
 * Collects likes as a list of LikeRecords groups and a list of DynamicGroup groups.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class MyLikes extends LEntity {
    public List<LikeRecords> like_records;
    public List<DynamicGroup> liked_dynamics;
}
