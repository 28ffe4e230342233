/*
 * Binds WritingFragment's views to its fields. bind finds the list view and the swipe layout in
 * the source and stores them on the target, and it sends list item clicks to selectResult with the
 * clicked position. unbind clears both fields so the fragment no longer holds its views.
 */
package com.zenvevex.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class WritingFragment$$ViewBinder<T extends WritingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, and the description names both the field and
    // the click method for that error.
    view = finder.findRequiredView(source, R.id.fragment_recommend_listView, "field 'fragmentRecommendListView' and method 'selectResult'");
    target.fragmentRecommendListView = finder.castView(view, R.id.fragment_recommend_listView, "field 'fragmentRecommendListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the clicked position is passed on; the clicked view and the row id are dropped.
          target.selectResult(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.fragmentRecommendListView = null;
    target.swipeRefreshLayout = null;
  }
}
