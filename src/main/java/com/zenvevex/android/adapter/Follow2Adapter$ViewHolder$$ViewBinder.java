/*
 * Fills the four view fields of Follow2Adapter.ViewHolder from an item_follower row and clears
 * them again. bind looks up each id as required and casts it to the field's type, so a missing or
 * mistyped view stops binding. unbind nulls the same four fields.
 */
package com.zenvevex.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class Follow2Adapter$ViewHolder$$ViewBinder<T extends Follow2Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_follower_ivAvatar, "field 'itemFollowerIvAvatar'");
    target.itemFollowerIvAvatar = finder.castView(view, R.id.item_follower_ivAvatar, "field 'itemFollowerIvAvatar'");
    view = finder.findRequiredView(source, R.id.item_follower_tvTitle, "field 'itemFollowerTvTitle'");
    target.itemFollowerTvTitle = finder.castView(view, R.id.item_follower_tvTitle, "field 'itemFollowerTvTitle'");
    view = finder.findRequiredView(source, R.id.item_follower_tvTime, "field 'itemFollowerTvTime'");
    target.itemFollowerTvTime = finder.castView(view, R.id.item_follower_tvTime, "field 'itemFollowerTvTime'");
    // This is the public follow icon that Follow2Adapter updates from the server reply and that
    // onFollow listeners receive.
    view = finder.findRequiredView(source, R.id.item_follower_ivFollow, "field 'itemFollowerIvFollow'");
    target.itemFollowerIvFollow = finder.castView(view, R.id.item_follower_ivFollow, "field 'itemFollowerIvFollow'");
  }

  @Override public void unbind(T target) {
    target.itemFollowerIvAvatar = null;
    target.itemFollowerTvTitle = null;
    target.itemFollowerTvTime = null;
    target.itemFollowerIvFollow = null;
  }
}
