/*
 * Connects LoginFragment to its layout: the constructor looks up each required view by ID into the
 * fragment's fields and attaches debouncing click listeners that call doLogin and
 * getVerificationCode. unbind clears those fields and listeners and may be called only once.
 */
package com.zenvevex.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the tvLogin view so unbind can remove its click listener.
   */
  private View view2131296855;

  /**
   * Keeps the tvCode view for the same reason.
   */
  private View view2131296805;

  @UiThread
  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the ID is missing from source, naming the field in the message.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", TextInputEditText.class);
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.tilPhone, "field 'tilPhone'", TextInputLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", TextInputEditText.class);
    target.flPassword = Utils.findRequiredViewAsType(source, R.id.flPassword, "field 'flPassword'", FrameLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", TextInputEditText.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
    // The view is found once, then cast into the field and given the listener, so field and
    // listener share one instance.
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'doLogin'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    view2131296855 = view;
    // The debouncing listener drops a second click that comes in before the first has been
    // handled, so one tap calls doLogin at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCode, "field 'tvCode' and method 'getVerificationCode'");
    target.tvCode = Utils.castView(view, R.id.tvCode, "field 'tvCode'", TextView.class);
    view2131296805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerificationCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.tilPhone = null;
    target.etCode = null;
    target.flPassword = null;
    target.etPassword = null;
    target.tilPassword = null;
    target.tvLogin = null;
    target.tvCode = null;

    // Removing the listeners stops the views from still calling into the fragment once it is
    // unbound.
    view2131296855.setOnClickListener(null);
    view2131296855 = null;
    view2131296805.setOnClickListener(null);
    view2131296805 = null;

    // Nulling target marks these bindings as cleared for the check above.
    this.target = null;
  }
}
