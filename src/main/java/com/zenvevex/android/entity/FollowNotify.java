/*
 * Notice with creation time, notice type, acting user and user.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class FollowNotify extends LEntity{
    public String created_at;
    public String notice_type;
    public User actor;
    public User user;
}
