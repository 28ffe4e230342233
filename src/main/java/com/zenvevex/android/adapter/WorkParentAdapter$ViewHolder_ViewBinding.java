/*
 * Wires a WorkParentAdapter.ViewHolder to the five views it needs from an item_multiview row. The
 * constructor finds each required child by id, casts it to the field's type and stores it on the
 * holder. unbind nulls those fields and then the target. Calling unbind a second time throws.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class WorkParentAdapter$ViewHolder_ViewBinding<T extends WorkParentAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being bound; it becomes null when unbind runs.
   */
  protected T target;

  @UiThread
  public WorkParentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required. A missing or mistyped view fails binding, with the quoted text
    // naming the field.
    target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.imgAlbum, "field 'imgAlbum'", ImageView.class);
    target.imgSecret = Utils.findRequiredViewAsType(source, R.id.imgSecret, "field 'imgSecret'", ImageView.class);
    target.imgHomeWork = Utils.findRequiredViewAsType(source, R.id.imgHomeWork, "field 'imgHomeWork'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.flCount = Utils.findRequiredViewAsType(source, R.id.flCount, "field 'flCount'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails if unbind already ran, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAlbum = null;
    target.imgSecret = null;
    target.imgHomeWork = null;
    target.tvTitle = null;
    target.flCount = null;

    this.target = null;
  }
}
