/*
 * Looks up the index and name TextViews of a DistrictAdapter.DistrictHolder by resource id and
 * stores them on the holder. unbind clears both fields and target, after which another unbind
 * throws IllegalStateException.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class DistrictAdapter$DistrictHolder_ViewBinding<T extends DistrictAdapter.DistrictHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DistrictAdapter$DistrictHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws an exception naming the field if source has no view with this id or the view is not a
    // TextView.
    target.tvIndexCity = Utils.findRequiredViewAsType(source, R.id.tvIndexCity, "field 'tvIndexCity'", TextView.class);
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tvCityName, "field 'tvCityName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIndexCity = null;
    target.tvCityName = null;

    this.target = null;
  }
}
