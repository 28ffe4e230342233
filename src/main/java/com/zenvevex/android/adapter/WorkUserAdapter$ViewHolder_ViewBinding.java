/*
 * Wires a WorkUserAdapter.ViewHolder to the album image and the play marker of an item_work row.
 * The constructor finds and casts both required views. unbind nulls them and the target, and
 * throws if called again.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class WorkUserAdapter$ViewHolder_ViewBinding<T extends WorkUserAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being bound; null after unbind.
   */
  protected T target;

  @UiThread
  public WorkUserAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view fails binding, with the quoted text naming the field.
    target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.imgAlbum, "field 'imgAlbum'", ImageView.class);
    target.imgPlayer = Utils.findRequiredViewAsType(source, R.id.imgPlayer, "field 'imgPlayer'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a repeated unbind, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAlbum = null;
    target.imgPlayer = null;

    this.target = null;
  }
}
