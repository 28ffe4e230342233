/*
 * Copies the two views of a SchoolAdapter row into the SchoolHolder fields and clears them again.
 * The constructor finds each view by id in the row and casts it. unbind nulls both fields and then
 * the target.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class SchoolAdapter$SchoolHolder_ViewBinding<T extends SchoolAdapter.SchoolHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SchoolAdapter$SchoolHolder_ViewBinding(T target, View source) {
    this.target = target;

    // An error naming the quoted field is raised if the row layout has no such id.
    target.tvIndexCity = Utils.findRequiredViewAsType(source, R.id.tvIndexCity, "field 'tvIndexCity'", TextView.class);
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tvCityName, "field 'tvCityName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIndexCity = null;
    target.tvCityName = null;

    this.target = null;
  }
}
