/*
 * Links ProfileActivity's view fields to the views found in source by id and sends taps on
 * tvUserSex to changeSex. Every lookup is a required one, so a missing or wrongly typed view makes
 * construction fail. unbind undoes all of this once.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding<T extends ProfileActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener after the target's field is cleared.
   */
  private View tvUserSexView;

  @UiThread
  public ProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgCircleAvatar = Utils.findRequiredViewAsType(source, R.id.imgCircleAvatar, "field 'imgCircleAvatar'", CircleImageView.class);
    target.tvUserID = Utils.findRequiredViewAsType(source, R.id.tvUserID, "field 'tvUserID'", TextView.class);
    target.etUserNickname = Utils.findRequiredViewAsType(source, R.id.etUserNickname, "field 'etUserNickname'", EditText.class);
    // Looked up once, then used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.tvUserSex, "field 'tvUserSex' and method 'changeSex'");
    target.tvUserSex = Utils.castView(view, R.id.tvUserSex, "field 'tvUserSex'", TextView.class);
    tvUserSexView = view;
    // A debouncing listener ignores rapid repeat taps, so a quick double tap opens the sex dialog
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSex();
      }
    });
    target.etUserSignature = Utils.findRequiredViewAsType(source, R.id.etUserSignature, "field 'etUserSignature'", EditText.class);
    target.tvUserSchool = Utils.findRequiredViewAsType(source, R.id.tvUserSchool, "field 'tvUserSchool'", TextView.class);
    target.tvUserClass = Utils.findRequiredViewAsType(source, R.id.tvUserClass, "field 'tvUserClass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.imgCircleAvatar = null;
    target.tvUserID = null;
    target.etUserNickname = null;
    target.tvUserSex = null;
    target.etUserSignature = null;
    target.tvUserSchool = null;
    target.tvUserClass = null;

    // Removes the listener, which holds a reference to the target, so the view no longer keeps the
    // activity reachable.
    tvUserSexView.setOnClickListener(null);
    tvUserSexView = null;

    this.target = null;
  }
}
