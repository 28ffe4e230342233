/*
 * A second target with a type string, content text and a user.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class SecondTargetable extends LEntity{
    public String type;
    public User user;
    public String content;
}
