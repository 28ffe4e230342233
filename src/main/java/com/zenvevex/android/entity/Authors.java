/*
 * Wraps a list of User objects in the user field.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class Authors extends LEntity{
    public List<User> user;
}
