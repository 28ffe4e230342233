/*
 * Connects a SettingActivity to its layout. Ten views are stored in the activity's fields, and
 * seven views get debounced click listeners calling goToMyVip, tvLoginOut, flCleanBuffer,
 * goToMyInfo, flNotify, flRecommend and flFeedback. Three clickable views (flMyVIP, tvLoginOut,
 * flCleanBuffer) are both a field and a click target. The other four are click targets only and
 * get no field in the activity. Every clickable view is kept in a private field so unbind can
 * detach its listener, and unbind may be called only once.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * These seven fields let unbind reach each clickable view after binding; the last four views are
   * not stored anywhere in the activity.
   */
  private View flMyVipView;

  private View tvLoginOutView;

  private View flCleanBufferView;

  private View lnUserInfoView;

  private View flNotifyView;

  private View flRecommendView;

  private View flFeedbackView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType finds and casts in one call and throws if the id is missing or the
    // view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgCircleAvatar = Utils.findRequiredViewAsType(source, R.id.imgCircleAvatar, "field 'imgCircleAvatar'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.flMyVIP, "field 'flMyVIP' and method 'goToMyVip'");
    target.flMyVIP = Utils.castView(view, R.id.flMyVIP, "field 'flMyVIP'", FrameLayout.class);
    flMyVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToMyVip();
      }
    });
    // Bound as a plain View, so any view type with this id is accepted.
    target.viewDiv = Utils.findRequiredView(source, R.id.viewDiv, "field 'viewDiv'");
    target.tvBufferSize = Utils.findRequiredViewAsType(source, R.id.tvBufferSize, "field 'tvBufferSize'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    // The field and the click method share the name tvLoginOut; the message names both, so a
    // missing view is reported against each.
    view = Utils.findRequiredView(source, R.id.tvLoginOut, "field 'tvLoginOut' and method 'tvLoginOut'");
    target.tvLoginOut = Utils.castView(view, R.id.tvLoginOut, "field 'tvLoginOut'", TextView.class);
    tvLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvLoginOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.flCleanBuffer, "field 'flCleanBuffer' and method 'flCleanBuffer'");
    target.flCleanBuffer = Utils.castView(view, R.id.flCleanBuffer, "field 'flCleanBuffer'", FrameLayout.class);
    flCleanBufferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flCleanBuffer();
      }
    });
    // Only the click method is bound here, so the activity keeps no reference to this view.
    view = Utils.findRequiredView(source, R.id.lnUserInfo, "method 'goToMyInfo'");
    lnUserInfoView = view;
    // Each listener calls the target captured from the constructor argument, not this.target, so
    // clicks stop reaching the activity only when unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToMyInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.flNotify, "method 'flNotify'");
    flNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flNotify();
      }
    });
    view = Utils.findRequiredView(source, R.id.flRecommend, "method 'flRecommend'");
    flRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flRecommend();
      }
    });
    view = Utils.findRequiredView(source, R.id.flFeedback, "method 'flFeedback'");
    flFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target becomes null at the end of unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.imgCircleAvatar = null;
    target.tvUserName = null;
    target.tvClass = null;
    target.flMyVIP = null;
    target.viewDiv = null;
    target.tvBufferSize = null;
    target.tvVersion = null;
    target.tvLoginOut = null;
    target.flCleanBuffer = null;

    // Listeners are removed after the activity's fields are nulled; the private view fields still
    // hold the views for this step.
    flMyVipView.setOnClickListener(null);
    flMyVipView = null;
    tvLoginOutView.setOnClickListener(null);
    tvLoginOutView = null;
    flCleanBufferView.setOnClickListener(null);
    flCleanBufferView = null;
    lnUserInfoView.setOnClickListener(null);
    lnUserInfoView = null;
    flNotifyView.setOnClickListener(null);
    flNotifyView = null;
    flRecommendView.setOnClickListener(null);
    flRecommendView = null;
    flFeedbackView.setOnClickListener(null);
    flFeedbackView = null;

    this.target = null;
  }
}
