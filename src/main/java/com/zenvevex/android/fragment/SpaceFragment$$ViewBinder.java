/*
 * Connects SpaceFragment to its layout. It looks up the feed list view and the swipe refresh
 * layout in the source and assigns them to the fragment's fields. Item clicks go to selectSpace
 * with only the position. unbind sets both fields back to null so the fragment keeps no views
 * after teardown.
 */
package com.zenvevex.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class SpaceFragment$$ViewBinder<T extends SpaceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_space_listView, "field 'fragmentSpaceListView' and method 'selectSpace'");
    target.fragmentSpaceListView = finder.castView(view, R.id.fragment_space_listView, "field 'fragmentSpaceListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.selectSpace(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.fragmentSpaceListView = null;
    target.swipeRefreshLayout = null;
  }
}
