/*
 * Connects TagsActivity's annotated fields and handlers to views in the inflated layout. bind
 * looks up each id, casts the view to the field's type and attaches listeners, and unbind clears
 * the view fields afterwards.
 */
package com.zenvevex.android;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TagsActivity$$ViewBinder<T extends TagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout missing
    // any of these views stops binding.
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.activity_tags_clTag, "field 'activityTagsClTag'");
    target.activityTagsClTag = finder.castView(view, R.id.activity_tags_clTag, "field 'activityTagsClTag'");
    view = finder.findRequiredView(source, R.id.activity_tags_etTag, "field 'activityTagsEtTag'");
    target.activityTagsEtTag = finder.castView(view, R.id.activity_tags_etTag, "field 'activityTagsEtTag'");
    view = finder.findRequiredView(source, R.id.activity_tags_listView, "field 'activityTagsListView' and method 'addItemTag'");
    target.activityTagsListView = finder.castView(view, R.id.activity_tags_listView, "field 'activityTagsListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.addItemTag(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_tags_tvAddTag, "method 'addTag'");
    // The debouncing listener drops rapid repeat taps, so one burst of taps calls addTag once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addTag();
      }
    });
  }

  /**
   * Only the view fields are nulled; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.toolBar = null;
    target.activityTagsClTag = null;
    target.activityTagsEtTag = null;
    target.activityTagsListView = null;
  }
}
