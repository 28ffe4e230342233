/*
 * Holds a single name string on top of LEntity.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Category extends LEntity{
    public String name;
}
