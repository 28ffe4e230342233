/*
 * Connects an UnFinishFragment to its layout. bind looks up the list view and the swipe-refresh
 * layout by id and stores them in the fragment's fields, and unbind sets both fields back to null.
 */
package com.zenvevex.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class UnFinishFragment$$ViewBinder<T extends UnFinishFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is not in the layout.
    view = finder.findRequiredView(source, R.id.fragment_dynamic_listView, "field 'fragmentDynamicListView'");
    target.fragmentDynamicListView = finder.castView(view, R.id.fragment_dynamic_listView, "field 'fragmentDynamicListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.fragmentDynamicListView = null;
    target.swipeRefreshLayout = null;
  }
}
