package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

/**
 * Found by name from ButterKnife.bind in ViewHolder. It binds the same six fields the holder
 * declares.
 */
public class MyRecordsItemAdapter$ViewHolder$$ViewBinder<T extends MyRecordsItemAdapter.ViewHolder>
	implements ButterKnife.ViewBinder<T> {
	/**
	 * All six ids are required in item_student_item. findRequiredView throws with the field name
	 * if one is missing, and castView checks each type.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.item_student_item_iv, "field 'itemStudentItemIv'");
		target.itemStudentItemIv = finder.castView(view, R.id.item_student_item_iv, "field 'itemStudentItemIv'");
		view = finder.findRequiredView(source, R.id.item_student_item_tvListenerCount, "field 'itemStudentItemTvListenerCount'");
		target.itemStudentItemTvListenerCount = finder.castView(view, R.id.item_student_item_tvListenerCount, "field 'itemStudentItemTvListenerCount'");
		view = finder.findRequiredView(source, R.id.item_student_item_tvLikeCount, "field 'itemStudentItemTvLikeCount'");
		target.itemStudentItemTvLikeCount = finder.castView(view, R.id.item_student_item_tvLikeCount, "field 'itemStudentItemTvLikeCount'");
		view = finder.findRequiredView(source, R.id.item_student_item_title, "field 'itemStudentItemTitle'");
		target.itemStudentItemTitle = finder.castView(view, R.id.item_student_item_title, "field 'itemStudentItemTitle'");
		view = finder.findRequiredView(source, R.id.item_student_item_llCount, "field 'itemStudentItemLlCount'");
		target.itemStudentItemLlCount = finder.castView(view, R.id.item_student_item_llCount, "field 'itemStudentItemLlCount'");
		view = finder.findRequiredView(source, R.id.item_student_item_ivTag, "field 'itemStudentItemIvTag'");
		target.itemStudentItemIvTag = finder.castView(view, R.id.item_student_item_ivTag, "field 'itemStudentItemIvTag'");
	}

	/**
	 * Clears every bound field so the holder stops referencing the views.
	 */
	@Override public void unbind(T target) {
		target.itemStudentItemIv = null;
		target.itemStudentItemTvListenerCount = null;
		target.itemStudentItemTvLikeCount = null;
		target.itemStudentItemTitle = null;
		target.itemStudentItemLlCount = null;
		target.itemStudentItemIvTag = null;
	}
}
