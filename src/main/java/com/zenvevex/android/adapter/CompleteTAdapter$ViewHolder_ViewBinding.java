/*
 * Assigns and releases the five view fields of a CompleteTAdapter.ViewHolder, among them the
 * nested RecyclerView rvContent. Each field is found by resource id in the item view passed to the
 * constructor. unbind nulls the fields and target, so calling it twice throws
 * IllegalStateException.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CompleteTAdapter$ViewHolder_ViewBinding<T extends CompleteTAdapter.ViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind clears it.
   */
  protected T target;

  @UiThread
  public CompleteTAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws an exception that names the field when the id is absent or the view is not a
    // CircleImageView. The following lookups check their classes the same way.
    target.viewIvAvatar = Utils.findRequiredViewAsType(source, R.id.view_iv_avatar, "field 'viewIvAvatar'", CircleImageView.class);
    target.viewTvName = Utils.findRequiredViewAsType(source, R.id.view_tv_name, "field 'viewTvName'", TextView.class);
    target.viewTvSchool = Utils.findRequiredViewAsType(source, R.id.view_tv_school, "field 'viewTvSchool'", TextView.class);
    target.viewTvTime = Utils.findRequiredViewAsType(source, R.id.view_tv_time, "field 'viewTvTime'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewIvAvatar = null;
    target.viewTvName = null;
    target.viewTvSchool = null;
    target.viewTvTime = null;
    target.rvContent = null;

    this.target = null;
  }
}
