/*
 * Binds the five views of a ClassAdapter row to ClassAdapter.ViewHolder fields and clears them, as
 * a ButterKnife Unbinder. The constructor looks up each view by ID and throws if one is missing or
 * of another type. unbind nulls those fields and then the target, so a second call throws.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ClassAdapter$ViewHolder_ViewBinding<T extends ClassAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClassAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.viewIvAvatar = Utils.findRequiredViewAsType(source, R.id.view_iv_avatar, "field 'viewIvAvatar'", CircleImageView.class);
    target.viewTvName = Utils.findRequiredViewAsType(source, R.id.view_tv_name, "field 'viewTvName'", TextView.class);
    target.viewTvSchool = Utils.findRequiredViewAsType(source, R.id.view_tv_school, "field 'viewTvSchool'", TextView.class);
    target.viewTvTime = Utils.findRequiredViewAsType(source, R.id.view_tv_time, "field 'viewTvTime'", TextView.class);
    target.viewTvFollow = Utils.findRequiredViewAsType(source, R.id.view_tv_follow, "field 'viewTvFollow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewIvAvatar = null;
    target.viewTvName = null;
    target.viewTvSchool = null;
    target.viewTvTime = null;
    target.viewTvFollow = null;

    this.target = null;
  }
}
