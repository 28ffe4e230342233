/*
 * Holds a name and a type, both as plain strings.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class FilterSubject extends LEntity{
    public String name;
    public String type;
}
