/*
 * Holds only a district name.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class District extends LEntity {
  public String name;
}
