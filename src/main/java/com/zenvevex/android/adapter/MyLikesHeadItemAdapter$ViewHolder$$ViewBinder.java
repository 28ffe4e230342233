/*
 * Copies six views of an item_student_item row into the fields of a
 * MyLikesHeadItemAdapter.ViewHolder and clears them again. bind finds each id under source, casts
 * the view to the field's declared type and stores it on target, and unbind nulls the same six
 * fields.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class MyLikesHeadItemAdapter$ViewHolder$$ViewBinder<T extends MyLikesHeadItemAdapter.ViewHolder>
	implements ButterKnife.ViewBinder<T> {
	/**
	 * Every lookup is required. A row missing one of these ids makes findRequiredView fail with
	 * the quoted field name in its message, and castView fails the same way when the view has
	 * another type, so bind never returns with a field left unset.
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
	 * Releases every view reference that bind stored, so the holder no longer keeps the row's
	 * views alive.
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
