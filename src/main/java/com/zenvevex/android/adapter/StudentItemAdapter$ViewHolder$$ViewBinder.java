/*
 * Resolves the six views of a StudentItemAdapter.ViewHolder by resource id, assigns them to its
 * fields, and clears them in unbind. Each lookup is required, so a row layout lacking one of these
 * ids makes bind fail with a message naming the field. castView then converts the found view to
 * the field's declared type, such as ImageView or LinearLayout.
 */
package com.zenvevex.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class StudentItemAdapter$ViewHolder$$ViewBinder<T extends StudentItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_student_item_iv, "field 'itemStudentItemIv'");
    target.itemStudentItemIv = finder.castView(view, R.id.item_student_item_iv, "field 'itemStudentItemIv'");
    view = finder.findRequiredView(source, R.id.item_student_item_tvListenerCount, "field 'itemStudentItemTvListenerCount'");
    target.itemStudentItemTvListenerCount = finder.castView(view, R.id.item_student_item_tvListenerCount, "field 'itemStudentItemTvListenerCount'");
    view = finder.findRequiredView(source, R.id.item_student_item_tvLikeCount, "field 'itemStudentItemTvLikeCount'");
    target.itemStudentItemTvLikeCount = finder.castView(view, R.id.item_student_item_tvLikeCount, "field 'itemStudentItemTvLikeCount'");
    view = finder.findRequiredView(source, R.id.item_student_item_title, "field 'itemStudentItemTitle'");
    target.itemStudentItemTitle = finder.castView(view, R.id.item_student_item_title, "field 'itemStudentItemTitle'");
    // The holder types this field as a LinearLayout, so the view under this id must be one or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.item_student_item_llCount, "field 'itemStudentItemLlCount'");
    target.itemStudentItemLlCount = finder.castView(view, R.id.item_student_item_llCount, "field 'itemStudentItemLlCount'");
    view = finder.findRequiredView(source, R.id.item_student_item_ivTag, "field 'itemStudentItemIvTag'");
    target.itemStudentItemIvTag = finder.castView(view, R.id.item_student_item_ivTag, "field 'itemStudentItemIvTag'");
  }

  /**
   * Each field set in bind is reset here, so the holder drops its references to the row's views.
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
