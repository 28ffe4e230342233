/*
 * Holds a student together with created and updated time strings.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class WorkDetail extends LEntity {
  public User student;
  public String created_at;
  public String updated_at;
}
