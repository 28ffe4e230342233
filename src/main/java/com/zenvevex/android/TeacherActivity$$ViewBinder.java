/*
 * Wires TeacherActivity's view fields and click handlers to the inflated layout. bind looks up
 * each id and casts the view to the field's declared type. For the avatar, the following count,
 * the follower count and the follow icon, it also attaches a debounced listener that calls the
 * matching activity method, and unbind nulls every field.
 */
package com.zenvevex.android;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TeacherActivity$$ViewBinder<T extends TeacherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout lacking any of these ids fails binding with the quoted
    // description in the error.
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.activity_teacher_ivBackground, "field 'activityTeacherIvBackground'");
    target.activityTeacherIvBackground = finder.castView(view, R.id.activity_teacher_ivBackground, "field 'activityTeacherIvBackground'");
    // One lookup serves both the field and the click handler, so the listener is attached to the
    // view that was just cast.
    view = finder.findRequiredView(source, R.id.activity_teacher_ivAvatar, "field 'activityTeacherIvAvatar' and method 'watchAvatar'");
    target.activityTeacherIvAvatar = finder.castView(view, R.id.activity_teacher_ivAvatar, "field 'activityTeacherIvAvatar'");
    // Debouncing discards extra taps in quick succession, so a double tap opens the avatar preview
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.watchAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_teacher_tvUserName, "field 'activityTeacherTvUserName'");
    target.activityTeacherTvUserName = finder.castView(view, R.id.activity_teacher_tvUserName, "field 'activityTeacherTvUserName'");
    view = finder.findRequiredView(source, R.id.activity_teacher_ivSex, "field 'activityTeacherIvSex'");
    target.activityTeacherIvSex = finder.castView(view, R.id.activity_teacher_ivSex, "field 'activityTeacherIvSex'");
    view = finder.findRequiredView(source, R.id.activity_teacher_tvID, "field 'activityTeacherTvID'");
    target.activityTeacherTvID = finder.castView(view, R.id.activity_teacher_tvID, "field 'activityTeacherTvID'");
    view = finder.findRequiredView(source, R.id.activity_teacher_tvSign, "field 'activityTeacherTvSign'");
    target.activityTeacherTvSign = finder.castView(view, R.id.activity_teacher_tvSign, "field 'activityTeacherTvSign'");
    view = finder.findRequiredView(source, R.id.activity_teacher_tvFollow, "field 'activityTeacherTvFollow' and method 'goToFollowUser'");
    target.activityTeacherTvFollow = finder.castView(view, R.id.activity_teacher_tvFollow, "field 'activityTeacherTvFollow'");
    // Opens the list of people this user follows; goToFollowUser ignores taps until the profile
    // response has set users.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToFollowUser();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_teacher_tvFollower, "field 'activityTeacherTvFollower' and method 'goToFollowerUser'");
    target.activityTeacherTvFollower = finder.castView(view, R.id.activity_teacher_tvFollower, "field 'activityTeacherTvFollower'");
    // Same as above but for followers; the activity tells the two apart with an isFollow flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToFollowerUser();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_teacher_ivFollow, "field 'activityTeacherIvFollow' and method 'followOrUnFollowUser'");
    target.activityTeacherIvFollow = finder.castView(view, R.id.activity_teacher_ivFollow, "field 'activityTeacherIvFollow'");
    // Each accepted tap sends one follow or unfollow POST, chosen from isCheck, and isCheck only
    // flips when the answer arrives. Debouncing filters rapid repeat taps here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.followOrUnFollowUser();
      }
    });
    // The list and the scroll container get no listeners here; TeacherActivity attaches the scroll
    // listener itself after layout.
    view = finder.findRequiredView(source, R.id.activity_teacher_listView, "field 'activityTeacherListView'");
    target.activityTeacherListView = finder.castView(view, R.id.activity_teacher_listView, "field 'activityTeacherListView'");
    view = finder.findRequiredView(source, R.id.scrollableLayout, "field 'scrollableLayout'");
    target.scrollableLayout = finder.castView(view, R.id.scrollableLayout, "field 'scrollableLayout'");
  }

  /**
   * Nulls the fields only; the listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.toolBar = null;
    target.activityTeacherIvBackground = null;
    target.activityTeacherIvAvatar = null;
    target.activityTeacherTvUserName = null;
    target.activityTeacherIvSex = null;
    target.activityTeacherTvID = null;
    target.activityTeacherTvSign = null;
    target.activityTeacherTvFollow = null;
    target.activityTeacherTvFollower = null;
    target.activityTeacherIvFollow = null;
    target.activityTeacherListView = null;
    target.scrollableLayout = null;
  }
}
