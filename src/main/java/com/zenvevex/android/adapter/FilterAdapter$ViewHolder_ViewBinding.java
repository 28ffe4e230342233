/*
 * Attaches the three views of a FilterAdapter row to its holder by looking each one up by id in
 * the source view. On unbind it detaches them again. It implements ButterKnife's Unbinder, and
 * each binding can be unbound once.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class FilterAdapter$ViewHolder_ViewBinding<T extends FilterAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets it to null, which marks this binding as spent.
   */
  protected T target;

  @UiThread
  public FilterAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.tvEditions = Utils.findRequiredViewAsType(source, R.id.tvEditions, "field 'tvEditions'", TextView.class);
    target.flEditions = Utils.findRequiredViewAsType(source, R.id.flEditions, "field 'flEditions'", FrameLayout.class);
    // The field rvContent takes the view whose id is rvGradeContent.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvGradeContent, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvEditions = null;
    target.flEditions = null;
    target.rvContent = null;

    this.target = null;
  }
}
