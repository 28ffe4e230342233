/*
 * Connects RemmandTagsFragment to its layout. It finds the tag list view and the swipe refresh
 * layout in the given source and casts them into the fragment's fields. It forwards list item
 * clicks to selectTags, passing only the clicked position. unbind clears both fields, so the
 * fragment holds no view references after its view is torn down.
 */
package com.zenvevex.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class RemmandTagsFragment$$ViewBinder<T extends RemmandTagsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_recommend_tags_listView, "field 'fragmentRecommendTagsListView' and method 'selectTags'");
    target.fragmentRecommendTagsListView = finder.castView(view, R.id.fragment_recommend_tags_listView, "field 'fragmentRecommendTagsListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.selectTags(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.fragmentRecommendTagsListView = null;
    target.swipeRefreshLayout = null;
  }
}
