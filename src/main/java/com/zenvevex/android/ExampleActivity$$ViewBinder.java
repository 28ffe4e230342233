/*
 * Connects ExampleActivity to its layout. bind finds the list view, the refresh layout and the
 * toolbar by id, each one required, and casts them into the activity's fields. unbind sets those
 * three fields back to null.
 */
package com.zenvevex.android;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ExampleActivity$$ViewBinder<T extends ExampleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id, or a view of another type, fails here with an error that names the quoted
    // field.
    view = finder.findRequiredView(source, R.id.activity_example_listView, "field 'activityExampleListView'");
    target.activityExampleListView = finder.castView(view, R.id.activity_example_listView, "field 'activityExampleListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
  }

  @Override public void unbind(T target) {
    target.activityExampleListView = null;
    target.swipeRefreshLayout = null;
    target.toolBar = null;
  }
}
