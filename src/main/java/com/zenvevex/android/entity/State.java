/*
 * Carries one message string on top of LEntity.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class State  extends LEntity{
	public String message;
}
