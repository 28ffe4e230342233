/*
 * Connects a StudentDyFragment to its layout. bind looks up the list view and the swipe-refresh
 * layout by id and stores them in the fragment's fields, and unbind clears both fields.
 */
package com.zenvevex.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class StudentDyFragment$$ViewBinder<T extends StudentDyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.fragment_student_listView, "field 'fragmentStudentListView'");
    target.fragmentStudentListView = finder.castView(view, R.id.fragment_student_listView, "field 'fragmentStudentListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.fragmentStudentListView = null;
    target.swipeRefreshLayout = null;
  }
}
