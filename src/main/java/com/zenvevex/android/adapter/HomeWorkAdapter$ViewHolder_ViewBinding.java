/*
 * Connects the nine views of a HomeWorkAdapter row to the holder's fields by id, and removes them
 * again on unbind. Each lookup throws if the id is absent from source or the view is not of the
 * stated type, so the item layout must contain all nine. unbind clears every field and then drops
 * target; a second call throws IllegalStateException.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class HomeWorkAdapter$ViewHolder_ViewBinding<T extends HomeWorkAdapter.ViewHolder>
    implements Unbinder {
  /**
   * The holder being filled; null after unbind.
   */
  protected T target;

  @UiThread
  public HomeWorkAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when a lookup fails.
    target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.imgAlbum, "field 'imgAlbum'", ImageView.class);
    target.imgWorkType = Utils.findRequiredViewAsType(source, R.id.imgWorkType, "field 'imgWorkType'", ImageView.class);
    target.tvWorkTitle = Utils.findRequiredViewAsType(source, R.id.tvWorkTitle, "field 'tvWorkTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvRequirement = Utils.findRequiredViewAsType(source, R.id.tvRequirement, "field 'tvRequirement'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvFinishState = Utils.findRequiredViewAsType(source, R.id.tvFinishState, "field 'tvFinishState'", TextView.class);
    target.lnRootView = Utils.findRequiredViewAsType(source, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.imgVideo, "field 'imgVideo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAlbum = null;
    target.imgWorkType = null;
    target.tvWorkTitle = null;
    target.tvName = null;
    target.tvRequirement = null;
    target.tvTime = null;
    target.tvFinishState = null;
    target.lnRootView = null;
    target.imgVideo = null;

    // Dropping the target is what lets the null check above catch a repeated unbind.
    this.target = null;
  }
}
