/*
 * Notice entry with creation time, notice type, acting user, user, and a target plus a second
 * target.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class CommentResult extends LEntity{
    public String created_at;
    public String notice_type;
    public User actor;
    public Targetable targetable;
    public User user;
    public SecondTargetable second_targetable;
}
