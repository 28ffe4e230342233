/*
 * Binds the six views of a WatchMoreAdapter.ViewHolder to the holder's fields and releases them in
 * unbind; these are the same ids the student item layout uses. findRequiredView fails with the
 * quoted field name when an id is absent from the row. castView converts each found view to its
 * field type, so the layout must offer an ImageView, TextViews and a LinearLayout under these ids.
 */
package com.zenvevex.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class WatchMoreAdapter$ViewHolder$$ViewBinder<T extends WatchMoreAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The order of lookups matters only for which missing id gets reported first.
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
   * Clears all six fields, so the holder no longer keeps views once the row is released.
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
