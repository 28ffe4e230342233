/*
 * Binds the notification screen's toolbar and three SwitchButton fields on a NotifyActivity to
 * views found in a source view, and sends clicks on each switch to its own handler method. The
 * constructor finds each view as required, casts it, stores it in the target and keeps the raw
 * view in a private field so unbind can later detach its listener. unbind nulls the target's
 * fields, clears each stored listener, then drops the target, so a second call throws
 * IllegalStateException.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

public class NotifyActivity_ViewBinding<T extends NotifyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the follow switch view.
   */
  private View view2131296336;

  private View view2131296333;

  private View view2131296338;

  @UiThread
  public NotifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If R.id.toolbar is missing from the layout or is not a Toolbar, this throws with a message
    // naming the toolbar field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btnFollowSwitch, "field 'btnFollowSwitch' and method 'followSwitch'");
    target.btnFollowSwitch = Utils.castView(view, R.id.btnFollowSwitch, "field 'btnFollowSwitch'", SwitchButton.class);
    view2131296336 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls followSwitch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCommentSwitch, "field 'btnCommentSwitch' and method 'commentSwitch'");
    target.btnCommentSwitch = Utils.castView(view, R.id.btnCommentSwitch, "field 'btnCommentSwitch'", SwitchButton.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLikeSwitch, "field 'btnLikeSwitch' and method 'likeSwitch'");
    target.btnLikeSwitch = Utils.castView(view, R.id.btnLikeSwitch, "field 'btnLikeSwitch'", SwitchButton.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeSwitch();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target becomes null only at the end of unbind, so this check makes a repeated unbind fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.btnFollowSwitch = null;
    target.btnCommentSwitch = null;
    target.btnLikeSwitch = null;

    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;

    this.target = null;
  }
}
