/*
 * Groups the Dynamic posts of one time label, with a size count.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class MonthDynamic extends LEntity {
  public String time;
  public int size;
  public List<Dynamic> dynamics;
}
