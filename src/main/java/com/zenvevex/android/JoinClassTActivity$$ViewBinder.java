/*
 * Binds the join-class screen's toolbar and five selector text views into fields of a
 * JoinClassTActivity, and wires click handlers for them. bind looks up each view by id in source
 * through the finder and casts it into the matching target field. It then attaches a debounced
 * click listener that calls the target's picker or submit method. The add button only gets a
 * listener and is never stored. unbind clears the stored fields but removes no listeners.
 */
package com.zenvevex.android;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class JoinClassTActivity$$ViewBinder<T extends JoinClassTActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and its message uses the
    // description string. The string names both the field and the click method tied to that view.
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    // castView returns the view as the type of the field it is assigned to, here Toolbar.
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.activity_join_class_t_tvCity, "field 'activityJoinClassTTvCity' and method 'getCity'");
    target.activityJoinClassTTvCity = finder.castView(view, R.id.activity_join_class_t_tvCity, "field 'activityJoinClassTTvCity'");
    // DebouncingOnClickListener ignores repeat clicks until the current one has been handled, so a
    // quick double tap does not start a picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCity();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_join_class_t_tvDistrict, "field 'activityJoinClassTTvDistrict' and method 'getDistrict'");
    target.activityJoinClassTTvDistrict = finder.castView(view, R.id.activity_join_class_t_tvDistrict, "field 'activityJoinClassTTvDistrict'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getDistrict();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_join_class_t_tvSchool, "field 'activityJoinClassTTvSchool' and method 'getSchool'");
    target.activityJoinClassTTvSchool = finder.castView(view, R.id.activity_join_class_t_tvSchool, "field 'activityJoinClassTTvSchool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getSchool();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_join_class_t_tvGrade, "field 'activityJoinClassTTvGrade' and method 'getGrade'");
    target.activityJoinClassTTvGrade = finder.castView(view, R.id.activity_join_class_t_tvGrade, "field 'activityJoinClassTTvGrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getGrade();
      }
    });
    // The handler is getClass1 because Object.getClass is final, so a no-argument getClass cannot
    // be declared.
    view = finder.findRequiredView(source, R.id.activity_join_class_t_tvClass, "field 'activityJoinClassTTvClass' and method 'getClass1'");
    target.activityJoinClassTTvClass = finder.castView(view, R.id.activity_join_class_t_tvClass, "field 'activityJoinClassTTvClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getClass1();
      }
    });
    // The add view is looked up only to attach its listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_join_class_t_tvAdd, "method 'addClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addClass();
      }
    });
  }

  /**
   * Nulls only the fields that bind set; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.toolBar = null;
    target.activityJoinClassTTvCity = null;
    target.activityJoinClassTTvDistrict = null;
    target.activityJoinClassTTvSchool = null;
    target.activityJoinClassTTvGrade = null;
    target.activityJoinClassTTvClass = null;
  }
}
