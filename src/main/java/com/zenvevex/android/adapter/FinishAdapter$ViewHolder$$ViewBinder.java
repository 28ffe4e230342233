/*
 * Fills the five view fields of FinishAdapter.ViewHolder from one inflated row and later clears
 * them. For each field, bind looks up its id with findRequiredView and casts the result to the
 * field's declared type. The quoted field text is what ButterKnife reports if an id is missing or
 * has the wrong type. unbind nulls the same fields, so the holder no longer points at the row's
 * views.
 */
package com.zenvevex.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class FinishAdapter$ViewHolder$$ViewBinder<T extends FinishAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_works_ivAvatar, "field 'itemWorksIvAvatar'");
    target.itemWorksIvAvatar = finder.castView(view, R.id.item_works_ivAvatar, "field 'itemWorksIvAvatar'");
    view = finder.findRequiredView(source, R.id.item_works_tvUserName, "field 'itemWorksTvUserName'");
    target.itemWorksTvUserName = finder.castView(view, R.id.item_works_tvUserName, "field 'itemWorksTvUserName'");
    view = finder.findRequiredView(source, R.id.item_works_tvDate, "field 'itemWorksTvDate'");
    target.itemWorksTvDate = finder.castView(view, R.id.item_works_tvDate, "field 'itemWorksTvDate'");
    view = finder.findRequiredView(source, R.id.item_works_tvTitle, "field 'itemWorksTvTitle'");
    target.itemWorksTvTitle = finder.castView(view, R.id.item_works_tvTitle, "field 'itemWorksTvTitle'");
    // The grid is cast to the holder's UnScrollGrid field, so a layout with another view type
    // under this id stops binding here.
    view = finder.findRequiredView(source, R.id.item_works_gv, "field 'itemWorksGv'");
    target.itemWorksGv = finder.castView(view, R.id.item_works_gv, "field 'itemWorksGv'");
  }

  @Override public void unbind(T target) {
    target.itemWorksIvAvatar = null;
    target.itemWorksTvUserName = null;
    target.itemWorksTvDate = null;
    target.itemWorksTvTitle = null;
    target.itemWorksGv = null;
  }
}
