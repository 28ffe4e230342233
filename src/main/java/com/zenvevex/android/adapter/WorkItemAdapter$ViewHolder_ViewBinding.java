/*
 * Wires a WorkItemAdapter.ViewHolder to its row views. The constructor finds each required child
 * by id, casts it to the field's type and stores it on the holder. unbind sets those fields back
 * to null. The holder stays in target between the two calls, and a second unbind throws.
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

public class WorkItemAdapter$ViewHolder_ViewBinding<T extends WorkItemAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being bound; null once unbind has run.
   */
  protected T target;

  @UiThread
  public WorkItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, makes the lookup fail. The quoted text names the
    // field in the error.
    target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.imgAlbum, "field 'imgAlbum'", ImageView.class);
    target.imgSecret = Utils.findRequiredViewAsType(source, R.id.imgSecret, "field 'imgSecret'", ImageView.class);
    target.imgHomeWork = Utils.findRequiredViewAsType(source, R.id.imgHomeWork, "field 'imgHomeWork'", ImageView.class);
    target.imgVideoIndicator = Utils.findRequiredViewAsType(source, R.id.imgVideoIndicator, "field 'imgVideoIndicator'", ImageView.class);
    target.lnRootView = Utils.findRequiredViewAsType(source, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAlbum = null;
    target.imgSecret = null;
    target.imgHomeWork = null;
    target.imgVideoIndicator = null;
    target.lnRootView = null;
    target.tvTitle = null;

    // Cleared last, so the check above rejects any later unbind.
    this.target = null;
  }
}
