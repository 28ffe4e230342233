/*
 * Wraps a generic list of items in its single data field.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class WorkData<T> extends LEntity {
  public List<T> data;
}
