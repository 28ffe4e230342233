/*
 * Holds a list of Edition entries and a list of Grade articles.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class Grades extends LEntity {
	public List<Edition> editions;
	public List<Grade> grade_articles;

}
