/*
 * Holds two lists of Grade objects: editions and grade_articles.
 */
package com.zenvevex.android.entity;

import java.util.List;

public class Subjects {
  public List<Grade> editions;
  public List<Grade> grade_articles;
}
