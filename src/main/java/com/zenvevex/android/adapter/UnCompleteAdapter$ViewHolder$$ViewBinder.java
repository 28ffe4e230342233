/*
 * Finds the avatar, name and sign views of an UnCompleteAdapter.ViewHolder by id and casts each to
 * its field type; unbind nulls those fields. A missing id makes bind fail with a message that
 * names the field.
 */
package com.zenvevex.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class UnCompleteAdapter$ViewHolder$$ViewBinder<T extends UnCompleteAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_user_ivAvatar, "field 'itemUserIvAvatar'");
    target.itemUserIvAvatar = finder.castView(view, R.id.item_user_ivAvatar, "field 'itemUserIvAvatar'");
    view = finder.findRequiredView(source, R.id.item_user_tvName, "field 'itemUserTvName'");
    target.itemUserTvName = finder.castView(view, R.id.item_user_tvName, "field 'itemUserTvName'");
    view = finder.findRequiredView(source, R.id.item_user_tvSign, "field 'itemUserTvSign'");
    target.itemUserTvSign = finder.castView(view, R.id.item_user_tvSign, "field 'itemUserTvSign'");
  }

  /**
   * Reverses bind, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.itemUserIvAvatar = null;
    target.itemUserTvName = null;
    target.itemUserTvSign = null;
  }
}
