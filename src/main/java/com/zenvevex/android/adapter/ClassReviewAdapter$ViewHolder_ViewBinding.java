/*
 * Binds and releases the seven view fields of a ClassReviewAdapter.ViewHolder. The constructor
 * looks up each child of the item view by its resource id and stores it on the holder, and unbind
 * clears the fields again. The holder stays in target until unbind, so unbind must follow
 * construction and works only once.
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

public class ClassReviewAdapter$ViewHolder_ViewBinding<T extends ClassReviewAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, and that is how a second
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public ClassReviewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if source has no view with this id or the view is not of
    // the given class. The quoted text names the field in that message.
    target.imgCircleAvatar = Utils.findRequiredViewAsType(source, R.id.imgCircleAvatar, "field 'imgCircleAvatar'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tvAgree, "field 'tvAgree'", TextView.class);
    target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.tvRefuse, "field 'tvRefuse'", TextView.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tvApplyTime, "field 'tvApplyTime'", TextView.class);
    target.lnRootView = Utils.findRequiredViewAsType(source, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgCircleAvatar = null;
    target.tvUserName = null;
    target.tvClass = null;
    target.tvAgree = null;
    target.tvRefuse = null;
    target.tvApplyTime = null;
    target.lnRootView = null;

    this.target = null;
  }
}
