/*
 * Copies the six views of a WorkAdapter card into the ViewHolder fields, including the round
 * avatar and the nested content list, and clears them on unbind. The constructor finds each view
 * by id in the card and casts it to its declared type. unbind nulls every field and then the
 * target, so it can run only once per binding.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkAdapter$ViewHolder_ViewBinding<T extends WorkAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WorkAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The avatar is found as a CircleImageView, so the layout must use that view class for
    // view_iv_avatar or the cast fails.
    target.viewIvAvatar = Utils.findRequiredViewAsType(source, R.id.view_iv_avatar, "field 'viewIvAvatar'", CircleImageView.class);
    target.viewTvName = Utils.findRequiredViewAsType(source, R.id.view_tv_name, "field 'viewTvName'", TextView.class);
    target.viewTvSchool = Utils.findRequiredViewAsType(source, R.id.view_tv_school, "field 'viewTvSchool'", TextView.class);
    target.viewTvTime = Utils.findRequiredViewAsType(source, R.id.view_tv_time, "field 'viewTvTime'", TextView.class);
    // rvContent is the nested grid list that WorkAdapter fills with a WorkParentAdapter.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.lnRootView = Utils.findRequiredViewAsType(source, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewIvAvatar = null;
    target.viewTvName = null;
    target.viewTvSchool = null;
    target.viewTvTime = null;
    target.rvContent = null;
    target.lnRootView = null;

    this.target = null;
  }
}
