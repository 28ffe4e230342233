/*
 * Copies the list view and the swipe-refresh layout out of an inflated layout into the fragment's
 * fields by id, and sets both to null on unbind. The null fields after unbind are what the
 * fragment's delayed callbacks check before touching the views.
 */
package com.zenvevex.android.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class MyLikesRecordFragment$$ViewBinder<T extends MyLikesRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.fragment_student_listView, "field 'fragmentStudentListView'");
    target.fragmentStudentListView = finder.castView(view, R.id.fragment_student_listView, "field 'fragmentStudentListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Called from ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.fragmentStudentListView = null;
    target.swipeRefreshLayout = null;
  }
}
