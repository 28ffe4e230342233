/*
 * Wires the two views of a MyRecordsAdapter.ViewHolder, the header text and the grid, from an
 * item_student row, and nulls them on unbind.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class MyRecordsAdapter$ViewHolder$$ViewBinder<T extends MyRecordsAdapter.ViewHolder>
	implements ButterKnife.ViewBinder<T> {
	/**
	 * Both ids are required, so a missing or wrongly typed view fails here with the field name in
	 * the message.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.item_student_tvDateAndCount, "field 'itemStudentTvDateAndCount'");
		target.itemStudentTvDateAndCount = finder.castView(view, R.id.item_student_tvDateAndCount, "field 'itemStudentTvDateAndCount'");
		view = finder.findRequiredView(source, R.id.item_student_tGridView, "field 'itemStudentTGridView'");
		target.itemStudentTGridView = finder.castView(view, R.id.item_student_tGridView, "field 'itemStudentTGridView'");
	}

	@Override public void unbind(T target) {
		target.itemStudentTvDateAndCount = null;
		target.itemStudentTGridView = null;
	}
}
