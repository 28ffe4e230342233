/*
 * Holds a class code with its school, teacher, students, grades and code string.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class ClassCode extends LEntity {
  public School school;
  public List<User> students;
  public User teacher;
  public Grade team_class;
  public String code;
  public Grade grade;
}
