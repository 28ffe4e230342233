/*
 * Connects an UnCompleteFragment to its layout. bind stores the list view and the swipe-refresh
 * layout in the fragment's fields and makes a tap on a list row call selectUsers. unbind clears
 * both fields.
 */
package com.zenvevex.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class UnCompleteFragment$$ViewBinder<T extends UnCompleteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_all_listView, "field 'fragmentAllListView' and method 'selectUsers'");
    target.fragmentAllListView = finder.castView(view, R.id.fragment_all_listView, "field 'fragmentAllListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // The listener is set on the same view that was just found. Only the row position p2 is
        // passed on, and the fragment uses it as an index into its results list.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.selectUsers(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.fragmentAllListView = null;
    target.swipeRefreshLayout = null;
  }
}
