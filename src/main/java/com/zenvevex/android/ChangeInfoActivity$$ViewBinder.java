/*
 * Binds the views of ChangeInfoActivity and wires its click handlers: bind looks up each required
 * view in the source, casts it into the matching activity field, and gives four of them debounced
 * click listeners that call the activity's handler methods. The activity must call bind after its
 * content view is set, and unbind releases the same fields afterwards. Every view is required, so
 * a layout missing any of these ids fails during binding instead of leaving a null field.
 */
package com.zenvevex.android;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic over T so that a subclass of ChangeInfoActivity can be bound through the same binder.
 */
public class ChangeInfoActivity$$ViewBinder<T extends ChangeInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs top to bottom once per bind. The local view variable is reused for each id, so each
   * listener is attached to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent; the text names both the
    // field and the click method bound to the view.
    view = finder.findRequiredView(source, R.id.item_like_ivAvatar, "field 'itemLikeIvAvatar' and method 'changeAvatar'");
    target.itemLikeIvAvatar = finder.castView(view, R.id.item_like_ivAvatar, "field 'itemLikeIvAvatar'");
    // The debouncing listener collapses rapid repeated taps, so a double tap on the avatar opens
    // the picker only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_info_rbMale, "field 'activityInfoRbMale'");
    target.activityInfoRbMale = finder.castView(view, R.id.activity_info_rbMale, "field 'activityInfoRbMale'");
    view = finder.findRequiredView(source, R.id.activity_info_rbFemale, "field 'activityInfoRbFemale'");
    target.activityInfoRbFemale = finder.castView(view, R.id.activity_info_rbFemale, "field 'activityInfoRbFemale'");
    view = finder.findRequiredView(source, R.id.activity_info_RadioGroup, "field 'activityInfoRadioGroup'");
    target.activityInfoRadioGroup = finder.castView(view, R.id.activity_info_RadioGroup, "field 'activityInfoRadioGroup'");
    view = finder.findRequiredView(source, R.id.activity_info_ivStudent, "field 'activityInfoIvStudent' and method 'checkStudent'");
    target.activityInfoIvStudent = finder.castView(view, R.id.activity_info_ivStudent, "field 'activityInfoIvStudent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkStudent();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_info_ivTeacher, "field 'activityInfoIvTeacher' and method 'checkTeacher'");
    target.activityInfoIvTeacher = finder.castView(view, R.id.activity_info_ivTeacher, "field 'activityInfoIvTeacher'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkTeacher();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_info_ivParent, "field 'activityInfoIvParent' and method 'checkParent'");
    target.activityInfoIvParent = finder.castView(view, R.id.activity_info_ivParent, "field 'activityInfoIvParent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkParent();
        }
      });
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.activity_info_etName, "field 'activityInfoEtName'");
    target.activityInfoEtName = finder.castView(view, R.id.activity_info_etName, "field 'activityInfoEtName'");
    // The finish button is only looked up to attach doneInfo; it has no field, which is why unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_info_btnFinish, "method 'doneInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doneInfo();
        }
      });
  }

  /**
   * Clears only the fields bind set. The click listeners stay attached to the views, so a click
   * after unbind still reaches the target's methods.
   */
  @Override public void unbind(T target) {
    target.itemLikeIvAvatar = null;
    target.activityInfoRbMale = null;
    target.activityInfoRbFemale = null;
    target.activityInfoRadioGroup = null;
    target.activityInfoIvStudent = null;
    target.activityInfoIvTeacher = null;
    target.activityInfoIvParent = null;
    target.toolBar = null;
    target.activityInfoEtName = null;
  }
}
