/*
 * Binds WatchMoreActivity's toolbar, the date-and-count text and the grid view from the given
 * source, and sends grid item taps to selectDynamic. findRequiredView throws when an id is absent,
 * and the quoted description names the field (and, for the grid, the method) in that error. unbind
 * clears the same three fields.
 */
package com.zenvevex.android;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

public class WatchMoreActivity$$ViewBinder<T extends WatchMoreActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.activity_watch_more_tvDateAndCount, "field 'activityWatchMoreTvDateAndCount'");
    target.activityWatchMoreTvDateAndCount = finder.castView(view, R.id.activity_watch_more_tvDateAndCount, "field 'activityWatchMoreTvDateAndCount'");
    // The grid's description names both the field and selectDynamic, because this one lookup
    // serves both the field assignment and the click wiring below.
    view = finder.findRequiredView(source, R.id.activity_watch_more_GridView, "field 'activityWatchMoreGridView' and method 'selectDynamic'");
    target.activityWatchMoreGridView = finder.castView(view, R.id.activity_watch_more_GridView, "field 'activityWatchMoreGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the tapped position is forwarded, which selectDynamic uses as an index into its
          // parsed result list.
          target.selectDynamic(p2);
        }
      });
  }

  /**
   * Only the field references are cleared; the item click listener set in bind stays on the grid.
   */
  @Override public void unbind(T target) {
    target.toolBar = null;
    target.activityWatchMoreTvDateAndCount = null;
    target.activityWatchMoreGridView = null;
  }
}
