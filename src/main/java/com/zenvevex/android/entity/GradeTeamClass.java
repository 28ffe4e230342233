/*
 * Ties team_class and grade, both Grade objects, to a school, a teacher, a student list and a code
 * string.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class GradeTeamClass extends LEntity {
    public List<User> students;
    public Grade team_class;
    public School school;
    public Grade grade;
    public User teacher;
    public String code;
}
