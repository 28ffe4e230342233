/*
 * Holds only a grade name; also reused for class, edition and article groupings.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Grade extends LEntity {
  public String name;
}
