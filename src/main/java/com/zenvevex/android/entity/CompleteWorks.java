/*
 * Links a student to a RecordsWork, with a completion flag and creation time.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class CompleteWorks extends LEntity {
	public String created_at;
	public boolean complete;
	public User student;
	public RecordsWork my_work;
}
