/*
 * Binds an InviteActivity's views to the activity's fields and wires two click handlers, then
 * undoes all of it in unbind. The constructor looks up each required view by id inside the source
 * view, casts it to the field's declared type, and assigns it to the target. The two clickable
 * views are also kept here, so unbind can detach their listeners after the target's own fields are
 * nulled. unbind may run only once: it clears the fields, removes the listeners and drops the
 * target, and a second call throws.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InviteActivity_ViewBinding<T extends InviteActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can still reach the view and remove its click listener after
   * target.tvInviteNow has been set to null.
   */
  private View tvInviteNowView;

  private View lnDateView;

  @UiThread
  public InviteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flScore = Utils.findRequiredViewAsType(source, R.id.flScore, "field 'flScore'", FrameLayout.class);
    target.tvInviteCondition = Utils.findRequiredViewAsType(source, R.id.tvInviteCondition, "field 'tvInviteCondition'", TextView.class);
    target.tvInviteConditionContent = Utils.findRequiredViewAsType(source, R.id.tvInviteConditionContent, "field 'tvInviteConditionContent'", TextView.class);
    target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.imgAlbum, "field 'imgAlbum'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPersonCount = Utils.findRequiredViewAsType(source, R.id.tvPersonCount, "field 'tvPersonCount'", TextView.class);
    target.tvIncomeCount = Utils.findRequiredViewAsType(source, R.id.tvIncomeCount, "field 'tvIncomeCount'", TextView.class);
    target.tvInviteRule1 = Utils.findRequiredViewAsType(source, R.id.tvInviteRule1, "field 'tvInviteRule1'", TextView.class);
    target.tvInviteRule2 = Utils.findRequiredViewAsType(source, R.id.tvInviteRule2, "field 'tvInviteRule2'", TextView.class);
    // Done as find-then-cast, not findRequiredViewAsType, because the same view is needed both as
    // the field and as the listener host; the description names the field and the method, so a
    // missing-view error says what required it.
    view = Utils.findRequiredView(source, R.id.tvInviteNow, "field 'tvInviteNow' and method 'inviteNow'");
    target.tvInviteNow = Utils.castView(view, R.id.tvInviteNow, "field 'tvInviteNow'", TextView.class);
    tvInviteNowView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still pending, so a
    // quick double tap calls inviteNow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteNow();
      }
    });
    target.tvDetailCount = Utils.findRequiredViewAsType(source, R.id.tvDetailCount, "field 'tvDetailCount'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lnDate, "field 'lnDate' and method 'getAllDate'");
    target.lnDate = Utils.castView(view, R.id.lnDate, "field 'lnDate'", LinearLayout.class);
    lnDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike inviteNow, getAllDate receives the clicked view.
        target.getAllDate(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference is the only marker of a live binding, so its null state is what detects
    // a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flScore = null;
    target.tvInviteCondition = null;
    target.tvInviteConditionContent = null;
    target.imgAlbum = null;
    target.toolbar = null;
    target.tvPersonCount = null;
    target.tvIncomeCount = null;
    target.tvInviteRule1 = null;
    target.tvInviteRule2 = null;
    target.tvInviteNow = null;
    target.tvDetailCount = null;
    target.tvDate = null;
    target.rvContent = null;
    target.lnDate = null;

    // The listeners are removed after the target's fields are cleared; this works because this
    // class holds its own references to the two views.
    tvInviteNowView.setOnClickListener(null);
    tvInviteNowView = null;
    lnDateView.setOnClickListener(null);
    lnDateView = null;

    this.target = null;
  }
}
