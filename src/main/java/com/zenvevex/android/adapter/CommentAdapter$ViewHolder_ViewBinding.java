/*
 * Fills and clears the seven view fields of a CommentAdapter.ViewHolder. The constructor finds
 * each child of the item view by resource id and assigns it, and unbind sets every field back to
 * null. A binding must exist before unbind is called, and unbind works once: the second call
 * throws IllegalStateException because target is already null.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter$ViewHolder_ViewBinding<T extends CommentAdapter.ViewHolder> implements Unbinder {
  /**
   * Kept until unbind so the same holder's fields can be cleared.
   */
  protected T target;

  @UiThread
  public CommentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of a different class, ends the lookup with an exception that names
    // this field.
    target.viewIvAvatar = Utils.findRequiredViewAsType(source, R.id.view_iv_avatar, "field 'viewIvAvatar'", CircleImageView.class);
    target.viewTvName = Utils.findRequiredViewAsType(source, R.id.view_tv_name, "field 'viewTvName'", TextView.class);
    target.viewTvSchool = Utils.findRequiredViewAsType(source, R.id.view_tv_school, "field 'viewTvSchool'", TextView.class);
    target.viewTvTime = Utils.findRequiredViewAsType(source, R.id.view_tv_time, "field 'viewTvTime'", TextView.class);
    target.viewTvFollow = Utils.findRequiredViewAsType(source, R.id.view_tv_follow, "field 'viewTvFollow'", TextView.class);
    target.lnUser = Utils.findRequiredViewAsType(source, R.id.lnUser, "field 'lnUser'", LinearLayout.class);
    target.tvFeeling = Utils.findRequiredViewAsType(source, R.id.tvFeeling, "field 'tvFeeling'", TextView.class);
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
    target.viewTvFollow = null;
    target.lnUser = null;
    target.tvFeeling = null;

    this.target = null;
  }
}
