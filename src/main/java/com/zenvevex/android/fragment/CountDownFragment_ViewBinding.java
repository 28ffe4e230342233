/*
 * Connects three ImageViews from a view tree to the fields of a CountDownFragment, and clears them
 * again. The constructor looks each one up by id and fails if it is missing or is not an
 * ImageView. unbind nulls the fields and the target, so a second unbind throws.
 */
package com.zenvevex.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class CountDownFragment_ViewBinding<T extends CountDownFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CountDownFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.imgAnimationOne = Utils.findRequiredViewAsType(source, R.id.imgAnimationOne, "field 'imgAnimationOne'", ImageView.class);
    target.imgAnimationTwo = Utils.findRequiredViewAsType(source, R.id.imgAnimationTwo, "field 'imgAnimationTwo'", ImageView.class);
    target.imgAnimationThree = Utils.findRequiredViewAsType(source, R.id.imgAnimationThree, "field 'imgAnimationThree'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAnimationOne = null;
    target.imgAnimationTwo = null;
    target.imgAnimationThree = null;

    this.target = null;
  }
}
