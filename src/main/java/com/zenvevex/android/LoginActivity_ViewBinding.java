/*
 * Binds LoginActivity's fields and handlers: each required view is found in the source view, cast
 * and assigned to the target. The two tab labels and the back frame get click listeners, and the
 * pager gets a page-change listener that forwards the selected page to pageChange. The listened
 * views and the page listener are kept in fields, so unbind can detach them after the target's
 * fields are nulled. unbind clears everything and drops the target, and a second call throws.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View tvPhoneIndicatorView;

  private View tvPasswordIndicatorView;

  /**
   * Kept together with the listener below, because removeOnPageChangeListener needs the same
   * listener instance that was added.
   */
  private View viewPagerView;

  private ViewPager.OnPageChangeListener viewPagerOnPageChangeListener;

  private View flBackView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imgPhoneIndicator = Utils.findRequiredViewAsType(source, R.id.imgPhoneIndicator, "field 'imgPhoneIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvPhoneIndicator, "field 'tvPhoneIndicator' and method 'selectPage'");
    target.tvPhoneIndicator = Utils.castView(view, R.id.tvPhoneIndicator, "field 'tvPhoneIndicator'", TextView.class);
    tvPhoneIndicatorView = view;
    // Both tab labels call the same selectPage, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPage(p0);
      }
    });
    target.imgPasswordIndicator = Utils.findRequiredViewAsType(source, R.id.imgPasswordIndicator, "field 'imgPasswordIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvPasswordIndicator, "field 'tvPasswordIndicator' and method 'selectPage'");
    target.tvPasswordIndicator = Utils.castView(view, R.id.tvPasswordIndicator, "field 'tvPasswordIndicator'", TextView.class);
    tvPasswordIndicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'pageChange'");
    target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // Only onPageSelected is forwarded; the scroll callbacks are empty, so pageChange runs once
    // for each new page selection and not during a drag.
    viewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.pageChange(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerOnPageChangeListener);
    // Tapping the back frame ends in finishLogin, which closes the activity.
    view = Utils.findRequiredView(source, R.id.flBack, "field 'flBack' and method 'finishLogin'");
    target.flBack = Utils.castView(view, R.id.flBack, "field 'flBack'", FrameLayout.class);
    flBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeat call fails here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgPhoneIndicator = null;
    target.tvPhoneIndicator = null;
    target.imgPasswordIndicator = null;
    target.tvPasswordIndicator = null;
    target.viewPager = null;
    target.flBack = null;

    tvPhoneIndicatorView.setOnClickListener(null);
    tvPhoneIndicatorView = null;
    tvPasswordIndicatorView.setOnClickListener(null);
    tvPasswordIndicatorView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerOnPageChangeListener);
    // The listener reference is dropped only after the removal above, since that call needs the
    // same instance.
    viewPagerOnPageChangeListener = null;
    viewPagerView = null;
    flBackView.setOnClickListener(null);
    flBackView = null;

    this.target = null;
  }
}
