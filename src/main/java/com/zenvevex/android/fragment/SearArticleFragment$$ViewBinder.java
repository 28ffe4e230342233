/*
 * Connects SearArticleFragment to its layout. It finds the article list view and the swipe refresh
 * layout in the given source and stores them in the fragment's fields. It routes list item clicks
 * to detailArticle with just the row position. unbind nulls both fields so the fragment drops its
 * view references when the view goes away.
 */
package com.zenvevex.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class SearArticleFragment$$ViewBinder<T extends SearArticleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_article_listView, "field 'fragmentArticleListView' and method 'detailArticle'");
    target.fragmentArticleListView = finder.castView(view, R.id.fragment_article_listView, "field 'fragmentArticleListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.detailArticle(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.fragmentArticleListView = null;
    target.swipeRefreshLayout = null;
  }
}
