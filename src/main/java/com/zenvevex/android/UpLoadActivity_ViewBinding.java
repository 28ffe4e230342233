/*
 * Binds `UpLoadActivity`'s annotated views and its publish click. The constructor fills the four
 * fields and routes `tvPublish` clicks to `publishRecord`; `unbind` clears them and the listener,
 * and can run only once.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

public class UpLoadActivity_ViewBinding<T extends UpLoadActivity> implements Unbinder {
  /**
   * Set to null by `unbind`, which uses that as the "already cleared" marker.
   */
  protected T target;

  /**
   * Keeps the publish view so `unbind` can remove its click listener.
   */
  private View view2131296873;

  @UiThread
  public UpLoadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the view is absent or of another type; the quoted text names the field
    // in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etFeeling = Utils.findRequiredViewAsType(source, R.id.etFeeling, "field 'etFeeling'", EditText.class);
    target.imgArticleAlbum = Utils.findRequiredViewAsType(source, R.id.imgArticleAlbum, "field 'imgArticleAlbum'", ImageView.class);
    target.btnFollowSwitch = Utils.findRequiredViewAsType(source, R.id.btnFollowSwitch, "field 'btnFollowSwitch'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.tvPublish, "method 'publishRecord'");
    view2131296873 = view;
    // The debouncing listener filters rapid repeated clicks before calling `publishRecord`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.etFeeling = null;
    target.imgArticleAlbum = null;
    target.btnFollowSwitch = null;

    view2131296873.setOnClickListener(null);
    view2131296873 = null;

    this.target = null;
  }
}
