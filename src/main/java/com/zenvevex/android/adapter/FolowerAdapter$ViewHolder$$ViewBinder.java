/*
 * Wires the four views of a follower row to the holder fields: bind looks each view up by id in
 * the source and casts it to the field's type, and unbind clears the same four fields. The
 * holder's constructor calls ButterKnife.bind, which reaches this bind, so the fields are set
 * before getView touches them.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FolowerAdapter$ViewHolder$$ViewBinder<T extends FolowerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must be present in the row layout; the quoted text names the field in the error raised
   * when a view is missing or cannot be cast.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_follower_ivAvatar, "field 'itemFollowerIvAvatar'");
    target.itemFollowerIvAvatar = finder.castView(view, R.id.item_follower_ivAvatar, "field 'itemFollowerIvAvatar'");
    view = finder.findRequiredView(source, R.id.item_follower_tvTitle, "field 'itemFollowerTvTitle'");
    target.itemFollowerTvTitle = finder.castView(view, R.id.item_follower_tvTitle, "field 'itemFollowerTvTitle'");
    view = finder.findRequiredView(source, R.id.item_follower_tvTime, "field 'itemFollowerTvTime'");
    target.itemFollowerTvTime = finder.castView(view, R.id.item_follower_tvTime, "field 'itemFollowerTvTime'");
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
