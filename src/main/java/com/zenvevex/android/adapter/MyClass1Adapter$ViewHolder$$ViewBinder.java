/*
 * Finds the single text view of a class row by id, casts it into
 * MyClass1Adapter.ViewHolder.itemPayTvChild, and nulls that field on unbind. A missing id fails
 * with the quoted field name.
 */
package com.zenvevex.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class MyClass1Adapter$ViewHolder$$ViewBinder<T extends MyClass1Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_pay_tvChild, "field 'itemPayTvChild'");
    target.itemPayTvChild = finder.castView(view, R.id.item_pay_tvChild, "field 'itemPayTvChild'");
  }

  @Override public void unbind(T target) {
    target.itemPayTvChild = null;
  }
}
