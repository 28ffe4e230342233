/*
 * Finds the seven views of an AllAdapter row inside the source view and stores each into the
 * matching ViewHolder field. castView casts to the field's declared type, and the quoted
 * description names the field in any error for a missing or mistyped view. unbind sets those same
 * seven fields back to null. It runs when ViewHolder's constructor calls ButterKnife.bind(this,
 * view) with the inflated row.
 */
package com.zenvevex.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class AllAdapter$ViewHolder$$ViewBinder<T extends AllAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * The source is the row view passed to ButterKnife.bind, and every lookup searches inside it, so
   * ids from the item_all layout must be present there.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_all_ivAvatar, "field 'itemAllIvAvatar'");
    target.itemAllIvAvatar = finder.castView(view, R.id.item_all_ivAvatar, "field 'itemAllIvAvatar'");
    view = finder.findRequiredView(source, R.id.item_all_tvUserName, "field 'itemAllTvUserName'");
    target.itemAllTvUserName = finder.castView(view, R.id.item_all_tvUserName, "field 'itemAllTvUserName'");
    view = finder.findRequiredView(source, R.id.item_all_tvTime, "field 'itemAllTvTime'");
    target.itemAllTvTime = finder.castView(view, R.id.item_all_tvTime, "field 'itemAllTvTime'");
    view = finder.findRequiredView(source, R.id.item_all_tvSchool, "field 'itemAllTvSchool'");
    target.itemAllTvSchool = finder.castView(view, R.id.item_all_tvSchool, "field 'itemAllTvSchool'");
    view = finder.findRequiredView(source, R.id.item_all_tvListenerCount, "field 'itemAllTvListenerCount'");
    target.itemAllTvListenerCount = finder.castView(view, R.id.item_all_tvListenerCount, "field 'itemAllTvListenerCount'");
    view = finder.findRequiredView(source, R.id.item_all_tvCommentCount, "field 'itemAllTvCommentCount'");
    target.itemAllTvCommentCount = finder.castView(view, R.id.item_all_tvCommentCount, "field 'itemAllTvCommentCount'");
    view = finder.findRequiredView(source, R.id.item_all_tvOpinion, "field 'itemAllTvOpinion'");
    target.itemAllTvOpinion = finder.castView(view, R.id.item_all_tvOpinion, "field 'itemAllTvOpinion'");
  }

  /**
   * Only the holder's references are dropped; the row views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.itemAllIvAvatar = null;
    target.itemAllTvUserName = null;
    target.itemAllTvTime = null;
    target.itemAllTvSchool = null;
    target.itemAllTvListenerCount = null;
    target.itemAllTvCommentCount = null;
    target.itemAllTvOpinion = null;
  }
}
