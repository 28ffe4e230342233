/*
 * Looks up the five views of one like or comment row by resource id, casts them into the matching
 * fields of a LikeAdapter.ViewHolder, and sets those fields back to null on unbind. The holder's
 * constructor reaches this binder through ButterKnife.bind.
 */
package com.zenvevex.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class LikeAdapter$ViewHolder$$ViewBinder<T extends LikeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name, so every one of these
    // ids must be present in the inflated row layout.
    view = finder.findRequiredView(source, R.id.item_like_ivAvatar, "field 'itemLikeIvAvatar'");
    target.itemLikeIvAvatar = finder.castView(view, R.id.item_like_ivAvatar, "field 'itemLikeIvAvatar'");
    view = finder.findRequiredView(source, R.id.item_like_tvUserName, "field 'itemLikeTvUserName'");
    target.itemLikeTvUserName = finder.castView(view, R.id.item_like_tvUserName, "field 'itemLikeTvUserName'");
    view = finder.findRequiredView(source, R.id.item_like_tvType, "field 'itemLikeTvType'");
    target.itemLikeTvType = finder.castView(view, R.id.item_like_tvType, "field 'itemLikeTvType'");
    view = finder.findRequiredView(source, R.id.item_like_tvFeel, "field 'itemLikeTvFeel'");
    target.itemLikeTvFeel = finder.castView(view, R.id.item_like_tvFeel, "field 'itemLikeTvFeel'");
    view = finder.findRequiredView(source, R.id.item_like_ivPhoto, "field 'itemLikeIvPhoto'");
    target.itemLikeIvPhoto = finder.castView(view, R.id.item_like_ivPhoto, "field 'itemLikeIvPhoto'");
  }

  @Override public void unbind(T target) {
    target.itemLikeIvAvatar = null;
    target.itemLikeTvUserName = null;
    target.itemLikeTvType = null;
    target.itemLikeTvFeel = null;
    target.itemLikeIvPhoto = null;
  }
}
