/*
 * Holds a student's homework state, their submitted work and a creation time.
 */
package com.zenvevex.android.entity;

public class WorkParent {
  public User student;
  public boolean complete;
  public Works my_work;
  public String created_at;
}
