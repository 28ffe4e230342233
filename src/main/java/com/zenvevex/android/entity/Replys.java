/*
 * A reply with content, creation time and two users, user and reply_user.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Replys extends LEntity{
    public User reply_user;
    public String created_at;
    public String content;
    public User user;
}
