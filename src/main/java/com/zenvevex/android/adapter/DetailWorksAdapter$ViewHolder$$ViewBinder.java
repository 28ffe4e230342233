/*
 * Finds the six views of a DetailWorksAdapter row, including the nested reply ListView, inside the
 * source view and stores them into ViewHolder fields. castView casts each view to its field's
 * type, and the quoted description names the field in any error for a missing or mistyped view.
 * unbind sets the same six fields to null. It runs when ViewHolder's constructor calls
 * ButterKnife.bind(this, view) on an inflated item_space_detail row.
 */
package com.zenvevex.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class DetailWorksAdapter$ViewHolder$$ViewBinder<T extends DetailWorksAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup searches the supplied row view, so all six item_space_detail ids must exist in
   * that layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_space_detail_ivAvatar, "field 'itemSpaceDetailIvAvatar'");
    target.itemSpaceDetailIvAvatar = finder.castView(view, R.id.item_space_detail_ivAvatar, "field 'itemSpaceDetailIvAvatar'");
    view = finder.findRequiredView(source, R.id.item_space_detail_tvUserName, "field 'itemSpaceDetailTvUserName'");
    target.itemSpaceDetailTvUserName = finder.castView(view, R.id.item_space_detail_tvUserName, "field 'itemSpaceDetailTvUserName'");
    view = finder.findRequiredView(source, R.id.item_space_detail_tvSchool, "field 'itemSpaceDetailTvSchool'");
    target.itemSpaceDetailTvSchool = finder.castView(view, R.id.item_space_detail_tvSchool, "field 'itemSpaceDetailTvSchool'");
    view = finder.findRequiredView(source, R.id.item_space_detail_tvTime, "field 'itemSpaceDetailTvTime'");
    target.itemSpaceDetailTvTime = finder.castView(view, R.id.item_space_detail_tvTime, "field 'itemSpaceDetailTvTime'");
    view = finder.findRequiredView(source, R.id.item_space_detail_tvOpinion, "field 'itemSpaceDetailTvOpinion'");
    target.itemSpaceDetailTvOpinion = finder.castView(view, R.id.item_space_detail_tvOpinion, "field 'itemSpaceDetailTvOpinion'");
    view = finder.findRequiredView(source, R.id.item_space_detail_listView, "field 'itemSpaceDetailListView'");
    target.itemSpaceDetailListView = finder.castView(view, R.id.item_space_detail_listView, "field 'itemSpaceDetailListView'");
  }

  /**
   * Only the references are cleared; the reply list's adapter and listeners stay on the view.
   */
  @Override public void unbind(T target) {
    target.itemSpaceDetailIvAvatar = null;
    target.itemSpaceDetailTvUserName = null;
    target.itemSpaceDetailTvSchool = null;
    target.itemSpaceDetailTvTime = null;
    target.itemSpaceDetailTvOpinion = null;
    target.itemSpaceDetailListView = null;
  }
}
