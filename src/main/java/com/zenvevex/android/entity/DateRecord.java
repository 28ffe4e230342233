/*
 * Groups the Record objects of one time label, with a size count.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class DateRecord extends LEntity {

  public String time;
  public int size;
  public List<Record> records;

}
