/*
 * Looks up the three row views of a Student1Adapter.ViewHolder by resource id, stores them in its
 * fields, and clears those fields again in unbind. The Finder resolves each id against the source
 * object. The quoted field name only appears in the error raised when a view is absent or of the
 * wrong type.
 */
package com.zenvevex.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class Student1Adapter$ViewHolder$$ViewBinder<T extends Student1Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_students_ivAvatar, "field 'itemStudentsIvAvatar'");
    target.itemStudentsIvAvatar = finder.castView(view, R.id.item_students_ivAvatar, "field 'itemStudentsIvAvatar'");
    view = finder.findRequiredView(source, R.id.item_students_tvUserName, "field 'itemStudentsTvUserName'");
    target.itemStudentsTvUserName = finder.castView(view, R.id.item_students_tvUserName, "field 'itemStudentsTvUserName'");
    view = finder.findRequiredView(source, R.id.item_students_tvID, "field 'itemStudentsTvID'");
    target.itemStudentsTvID = finder.castView(view, R.id.item_students_tvID, "field 'itemStudentsTvID'");
  }

  /**
   * Nulls every field set in bind, so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.itemStudentsIvAvatar = null;
    target.itemStudentsTvUserName = null;
    target.itemStudentsTvID = null;
  }
}
