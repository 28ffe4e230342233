/*
 * Holds one student's homework entry, its completion flag, times and submitted work.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class HomeWork extends LEntity {
  public User student;
  public String created_at;
  public String updated_at;
  public boolean complete;
  public Works my_work;
}
