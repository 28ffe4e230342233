/*
 * Looks up the two text views of a GradeAdapter row by id and assigns them to the holder, then
 * clears them on unbind. A second unbind throws, because the first one drops the target reference.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class GradeAdapter$GradeHolder_ViewBinding<T extends GradeAdapter.GradeHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GradeAdapter$GradeHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view is not a TextView; the quoted text names
    // the field in that error.
    target.tvIndexCity = Utils.findRequiredViewAsType(source, R.id.tvIndexCity, "field 'tvIndexCity'", TextView.class);
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tvCityName, "field 'tvCityName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIndexCity = null;
    target.tvCityName = null;

    this.target = null;
  }
}
