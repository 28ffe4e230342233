/*
 * Holds a class entry with its school, teacher, students, grades and code, plus an isCheck
 * selection flag that starts false.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class AddClass extends LEntity {
  public School school;
  public List<User> students;
  public User teacher;
  public boolean isCheck=false;
  public Grade team_class;
  public Grade grade;
  public String code;
}
