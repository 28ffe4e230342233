/*
 * Adds no fields, so only the members inherited from LEntity apply.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Students extends LEntity {
}
