/*
 * Holds liked records and liked posts, each grouped by month.
 */
package com.zenvevex.android.entity;

import java.util.List;

public class Likes {
  public List<MonthRecord> like_records;
  public List<MonthDynamic> liked_dynamics;
}
