/*
 * Copies the two views of a TagsAdapter row into the ViewHolder fields and clears them on unbind.
 * The constructor finds each view by id in the row and casts it. unbind nulls both fields, then
 * the target.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class TagsAdapter$ViewHolder_ViewBinding<T extends TagsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TagsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an error naming the quoted field if item_tags lacks the id.
    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tvTagName, "field 'tvTagName'", TextView.class);
    target.lnRootView = Utils.findRequiredViewAsType(source, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTagName = null;
    target.lnRootView = null;

    this.target = null;
  }
}
