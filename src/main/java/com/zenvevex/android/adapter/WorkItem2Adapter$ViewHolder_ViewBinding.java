/*
 * Wires a WorkItem2Adapter.ViewHolder to the views of an inflated row. The constructor looks up
 * each required child by id, casts it to the field's type and stores it on the holder. unbind
 * releases those references again. The holder stays in target between the two calls, and unbind
 * may run only once.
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

public class WorkItem2Adapter$ViewHolder_ViewBinding<T extends WorkItem2Adapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields are being filled; it is null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public WorkItem2Adapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view makes binding fail. The quoted text names the
    // field in the resulting error.
    target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.imgAlbum, "field 'imgAlbum'", ImageView.class);
    target.tvWorkTitle = Utils.findRequiredViewAsType(source, R.id.tvWorkTitle, "field 'tvWorkTitle'", TextView.class);
    target.tvRequirement = Utils.findRequiredViewAsType(source, R.id.tvRequirement, "field 'tvRequirement'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.lnRootView = Utils.findRequiredViewAsType(source, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
    // div is stored as a plain View, so no cast applies to it.
    target.div = Utils.findRequiredView(source, R.id.div, "field 'div'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second call. The target is cleared last below, so this check sees the first
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAlbum = null;
    target.tvWorkTitle = null;
    target.tvRequirement = null;
    target.tvTime = null;
    target.lnRootView = null;
    target.div = null;

    this.target = null;
  }
}
