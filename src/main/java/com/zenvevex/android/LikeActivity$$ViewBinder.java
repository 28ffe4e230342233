/*
 * Binds LikeActivity's toolbar, list and swipe-refresh layout into its fields, and sends list item
 * clicks to selectResult with the clicked position. unbind nulls the three fields, but the item
 * listener stays on the list.
 */
package com.zenvevex.android;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class LikeActivity$$ViewBinder<T extends LikeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.activity_like_listView, "field 'activityLikeListView' and method 'selectResult'");
    target.activityLikeListView = finder.castView(view, R.id.activity_like_listView, "field 'activityLikeListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectResult(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.toolBar = null;
    target.activityLikeListView = null;
    target.swipeRefreshLayout = null;
  }
}
