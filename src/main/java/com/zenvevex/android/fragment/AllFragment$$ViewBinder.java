/*
 * Connects AllFragment's fields to its layout. bind finds the required list view and refresh
 * layout by id in the source, stores them in the target, and sends each list item click to
 * selectRecords with the clicked position. unbind sets both fields back to null, and AllFragment's
 * null checks depend on that once its view is gone.
 */
package com.zenvevex.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class AllFragment$$ViewBinder<T extends com.zenvevex.android.fragment.AllFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_all_listView, "field 'fragmentAllListView' and method 'selectRecords'");
    target.fragmentAllListView = finder.castView(view, R.id.fragment_all_listView, "field 'fragmentAllListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.selectRecords(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.fragmentAllListView = null;
    target.swipeRefreshLayout = null;
  }
}
