/*
 * Binds the four views that NotifyItemAdapter.ViewHolder declares (the image, the tag icon, the
 * title and the count row) and nulls them on unbind. No count text views are looked up, because
 * the holder has no fields for them.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class NotifyItemAdapter$ViewHolder$$ViewBinder<T extends NotifyItemAdapter.ViewHolder>
	implements ButterKnife.ViewBinder<T> {
	/**
	 * Each id is required, so a missing view or one of another type stops bind with an error
	 * naming the quoted field.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.item_student_item_iv, "field 'itemStudentItemIv'");
		target.itemStudentItemIv = finder.castView(view, R.id.item_student_item_iv, "field 'itemStudentItemIv'");
		view = finder.findRequiredView(source, R.id.item_student_item_ivTag, "field 'itemStudentItemIvTag'");
		target.itemStudentItemIvTag = finder.castView(view, R.id.item_student_item_ivTag, "field 'itemStudentItemIvTag'");
		view = finder.findRequiredView(source, R.id.item_student_item_title, "field 'itemStudentItemTitle'");
		target.itemStudentItemTitle = finder.castView(view, R.id.item_student_item_title, "field 'itemStudentItemTitle'");
		view = finder.findRequiredView(source, R.id.item_student_item_llCount, "field 'itemStudentItemLlCount'");
		target.itemStudentItemLlCount = finder.castView(view, R.id.item_student_item_llCount, "field 'itemStudentItemLlCount'");
	}

	/**
	 * Clears all four references so the holder stops keeping the views.
	 */
	@Override public void unbind(T target) {
		target.itemStudentItemIv = null;
		target.itemStudentItemIvTag = null;
		target.itemStudentItemTitle = null;
		target.itemStudentItemLlCount = null;
	}
}
