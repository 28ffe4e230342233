/*
 * Binds the six view fields of MyLikesItemAdapter.ViewHolder to views inside a row and releases
 * them again. bind resolves each id in source, casts the result to the field type and assigns it,
 * and unbind writes null into the same fields.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class MyLikesItemAdapter$ViewHolder$$ViewBinder<T extends MyLikesItemAdapter.ViewHolder>
	implements ButterKnife.ViewBinder<T> {
	/**
	 * The string passed with each id names the target field and appears in the error if the view
	 * is absent or has the wrong type. Because every lookup is required, bind never completes with
	 * a missing view, so all six ids must exist in every layout this holder binds to.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.item_student_item_iv, "field 'itemStudentItemIv'");
		target.itemStudentItemIv = finder.castView(view, R.id.item_student_item_iv, "field 'itemStudentItemIv'");
		view = finder.findRequiredView(source, R.id.item_student_item_ivTag, "field 'itemStudentItemIvTag'");
		target.itemStudentItemIvTag = finder.castView(view, R.id.item_student_item_ivTag, "field 'itemStudentItemIvTag'");
		view = finder.findRequiredView(source, R.id.item_student_item_title, "field 'itemStudentItemTitle'");
		target.itemStudentItemTitle = finder.castView(view, R.id.item_student_item_title, "field 'itemStudentItemTitle'");
		view = finder.findRequiredView(source, R.id.item_student_item_tvListenerCount, "field 'itemStudentItemTvListenerCount'");
		target.itemStudentItemTvListenerCount = finder.castView(view, R.id.item_student_item_tvListenerCount, "field 'itemStudentItemTvListenerCount'");
		view = finder.findRequiredView(source, R.id.item_student_item_tvLikeCount, "field 'itemStudentItemTvLikeCount'");
		target.itemStudentItemTvLikeCount = finder.castView(view, R.id.item_student_item_tvLikeCount, "field 'itemStudentItemTvLikeCount'");
		view = finder.findRequiredView(source, R.id.item_student_item_llCount, "field 'itemStudentItemLlCount'");
		target.itemStudentItemLlCount = finder.castView(view, R.id.item_student_item_llCount, "field 'itemStudentItemLlCount'");
	}

	/**
	 * Leaves the holder with no references to the row's views.
	 */
	@Override public void unbind(T target) {
		target.itemStudentItemIv = null;
		target.itemStudentItemIvTag = null;
		target.itemStudentItemTitle = null;
		target.itemStudentItemTvListenerCount = null;
		target.itemStudentItemTvLikeCount = null;
		target.itemStudentItemLlCount = null;
	}
}
