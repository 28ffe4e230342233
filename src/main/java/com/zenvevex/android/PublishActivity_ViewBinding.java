/*
 * Connects a PublishActivity to the views of its layout. The constructor looks up each required
 * view in source, stores it in the target's fields, and attaches click listeners that forward taps
 * to the activity's preview, addTags, getAddress, shareToPlatform and publishDynamic methods. Each
 * view that gets a listener is also kept in a private field here, so unbind can later detach the
 * listener and clear both these fields and the target's view fields. The constructor must run
 * first, and unbind may run only once, because a second call finds target null and throws.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * T allows a subclass of PublishActivity to be bound. The target's view fields are assigned
 * directly, so they must be visible from this package.
 */
public class PublishActivity_ViewBinding<T extends PublishActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these fields holds a view that got a click listener in the constructor. They exist
   * only so unbind can remove those listeners.
   */
  private View view2131296454;

  private View view2131296595;

  private View view2131296578;

  private View view2131296537;

  private View view2131296522;

  private View view2131296529;

  private View view2131296334;

  @UiThread
  public PublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted text names the binding in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etFeeling = Utils.findRequiredViewAsType(source, R.id.etFeeling, "field 'etFeeling'", EditText.class);
    target.imgAlbums = Utils.findRequiredViewAsType(source, R.id.imgAlbums, "field 'imgAlbums'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    // A view that also carries a click handler is found once as a plain View and then cast, so the
    // same object gets both the field and the listener. The description names both for the error
    // message.
    view = Utils.findRequiredView(source, R.id.flPreview, "field 'flPreview' and method 'preview'");
    target.flPreview = Utils.castView(view, R.id.flPreview, "field 'flPreview'", FrameLayout.class);
    view2131296454 = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so a quick double tap does not call preview twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preview();
      }
    });
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tvTags, "field 'tvTags'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnTags, "field 'lnTags' and method 'addTags'");
    target.lnTags = Utils.castView(view, R.id.lnTags, "field 'lnTags'", FrameLayout.class);
    view2131296595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTags();
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnAddress, "field 'lnAddress' and method 'getAddress'");
    target.lnAddress = Utils.castView(view, R.id.lnAddress, "field 'lnAddress'", FrameLayout.class);
    view2131296578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAddress();
      }
    });
    // All three share icons call the same shareToPlatform and pass the tapped view p0, which is
    // the only thing that differs between the three calls.
    view = Utils.findRequiredView(source, R.id.imgWeChat, "field 'imgWeChat' and method 'shareToPlatform'");
    target.imgWeChat = Utils.castView(view, R.id.imgWeChat, "field 'imgWeChat'", ImageView.class);
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToPlatform(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgQQ, "field 'imgQQ' and method 'shareToPlatform'");
    target.imgQQ = Utils.castView(view, R.id.imgQQ, "field 'imgQQ'", ImageView.class);
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToPlatform(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSina, "field 'imgSina' and method 'shareToPlatform'");
    target.imgSina = Utils.castView(view, R.id.imgSina, "field 'imgSina'", ImageView.class);
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToPlatform(p0);
      }
    });
    // btnCommit is cast as a TextView, so any view with this id that is a TextView, a Button
    // included, passes the cast.
    view = Utils.findRequiredView(source, R.id.btnCommit, "field 'btnCommit' and method 'publishDynamic'");
    target.btnCommit = Utils.castView(view, R.id.btnCommit, "field 'btnCommit'", TextView.class);
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishDynamic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets one null check guard the whole method, so a second
    // unbind throws instead of doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields drops its references to the views, and the activity must not
    // use them after unbind.
    target.toolbar = null;
    target.etFeeling = null;
    target.imgAlbums = null;
    target.tvCount = null;
    target.flPreview = null;
    target.tvTags = null;
    target.lnTags = null;
    target.tvAddress = null;
    target.lnAddress = null;
    target.imgWeChat = null;
    target.imgQQ = null;
    target.imgSina = null;
    target.btnCommit = null;

    // Removing each listener cuts the link from the view back to target that the anonymous
    // listener holds, and then the stored view is dropped.
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;

    // Nulling target last is what makes any later unbind throw.
    this.target = null;
  }
}
