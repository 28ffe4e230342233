/*
 * Binds PayMoneyActivity's toolbar, child grid, two amount rows and confirm button to views found
 * in a source view, and wires up their events. A grid item click calls selectChild with the
 * position, while clicks on the ten row, the hundred row and the confirm button all go to
 * selectPayType with the clicked view, which tells them apart by id. Each view with a listener is
 * kept in a private field so unbind can clear that listener. unbind nulls the activity's fields
 * and listeners, then the target, and throws if called again.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvevex.android.view.UnScrollGrid;

public class PayMoneyActivity_ViewBinding<T extends PayMoneyActivity> implements Unbinder {
  protected T target;

  private View view2131296587;

  private View view2131296596;

  private View view2131296808;

  private View view2131296472;

  @UiThread
  public PayMoneyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.gvChild, "field 'gvChild' and method 'selectChild'");
    target.gvChild = Utils.castView(view, R.id.gvChild, "field 'gvChild'", UnScrollGrid.class);
    view2131296472 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectChild(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnTenMoney, "field 'lnTenMoney' and method 'selectPayType'");
    target.lnTenMoney = Utils.castView(view, R.id.lnTenMoney, "field 'lnTenMoney'", LinearLayout.class);
    view2131296596 = view;
    // Each of the three click listeners passes the clicked view p0, so selectPayType can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPayType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnHundredMoney, "field 'lnHundredMoney' and method 'selectPayType'");
    target.lnHundredMoney = Utils.castView(view, R.id.lnHundredMoney, "field 'lnHundredMoney'", LinearLayout.class);
    view2131296587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPayType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirmPay, "field 'tvConfirmPay' and method 'selectPayType'");
    target.tvConfirmPay = Utils.castView(view, R.id.tvConfirmPay, "field 'tvConfirmPay'", TextView.class);
    view2131296808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPayType(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled only at the end of unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.gvChild = null;
    target.lnTenMoney = null;
    target.lnHundredMoney = null;
    target.tvConfirmPay = null;

    ((AdapterView<?>) view2131296472).setOnItemClickListener(null);
    view2131296472 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131296587.setOnClickListener(null);
    view2131296587 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;

    this.target = null;
  }
}
