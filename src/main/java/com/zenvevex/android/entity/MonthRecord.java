/*
 * Groups the records of one month, both as a flat list and as per-date groups.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class MonthRecord extends LEntity {

  public String time;
  public int size;
  public List<Record> records;

  public List<DateRecord> datas;

}
