/*
 * Generated ButterKnife binder for JoinClassActivity that fills five required view fields from the
 * layout and attaches a debounced click listener to the find button. The button is not kept as a
 * field, so unbind clears only the five fields and leaves the listener in place.
 */
package com.zenvevex.android;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class JoinClassActivity$$ViewBinder<T extends com.zenvevex.android.JoinClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with the quoted description if the id is missing, which
    // makes layout mismatches show up when binding runs.
    view = finder.findRequiredView(source, R.id.toolBar_add_class_etTitle, "field 'toolBarAddClassEtTitle'");
    target.toolBarAddClassEtTitle = finder.castView(view, R.id.toolBar_add_class_etTitle, "field 'toolBarAddClassEtTitle'");
    view = finder.findRequiredView(source, R.id.toolBar_add_class, "field 'toolBarAddClass'");
    target.toolBarAddClass = finder.castView(view, R.id.toolBar_add_class, "field 'toolBarAddClass'");
    view = finder.findRequiredView(source, R.id.activity_add_class_listView, "field 'activityAddClassListView'");
    target.activityAddClassListView = finder.castView(view, R.id.activity_add_class_listView, "field 'activityAddClassListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.activity_add_class_tvChild, "field 'activityAddClassTvChild'");
    target.activityAddClassTvChild = finder.castView(view, R.id.activity_add_class_tvChild, "field 'activityAddClassTvChild'");
    // The find button is looked up only to attach the listener; its description names only the
    // method.
    view = finder.findRequiredView(source, R.id.toolBar_add_class_tvFind, "method 'findClass'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.findClass();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the activity drop its view references once unbind is called.
    target.toolBarAddClassEtTitle = null;
    target.toolBarAddClass = null;
    target.activityAddClassListView = null;
    target.swipeRefreshLayout = null;
    target.activityAddClassTvChild = null;
  }
}
