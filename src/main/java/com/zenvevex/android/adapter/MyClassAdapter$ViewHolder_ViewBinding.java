/*
 * Copies the four views of a MyClassAdapter row into the matching ViewHolder fields and later
 * clears them. The constructor looks up each view by id inside the inflated row and casts it to
 * the field's type. unbind nulls those fields and then drops the target, so each binding can be
 * unbound only once.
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

public class MyClassAdapter$ViewHolder_ViewBinding<T extends MyClassAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyClassAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // If the id is missing from the row, ButterKnife raises an error that names the quoted field,
    // so the layout must contain all four ids.
    target.lnRootView = Utils.findRequiredViewAsType(source, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
    target.tvGradeClass = Utils.findRequiredViewAsType(source, R.id.tvGradeClass, "field 'tvGradeClass'", TextView.class);
    target.tvClassCode = Utils.findRequiredViewAsType(source, R.id.tvClassCode, "field 'tvClassCode'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tvCopy, "field 'tvCopy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already nulled by the last line below and throws instead of
    // failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lnRootView = null;
    target.tvGradeClass = null;
    target.tvClassCode = null;
    target.tvCopy = null;

    this.target = null;
  }
}
