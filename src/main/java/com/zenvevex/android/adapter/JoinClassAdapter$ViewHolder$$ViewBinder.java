/*
 * Looks up the four views of one join-class row by resource id, casts them into the matching
 * fields of a JoinClassAdapter.ViewHolder, and sets those fields back to null on unbind. The
 * holder's constructor reaches this binder through ButterKnife.bind, so the fields are filled
 * before getView reads them.
 */
package com.zenvevex.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class JoinClassAdapter$ViewHolder$$ViewBinder<T extends JoinClassAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // When an id is absent from the inflated row, findRequiredView fails and puts the quoted field
    // name in its message. Every id bound here must therefore exist in item_add_class.
    view = finder.findRequiredView(source, R.id.item_space_detail_ivAvatar, "field 'itemSpaceDetailIvAvatar'");
    target.itemSpaceDetailIvAvatar = finder.castView(view, R.id.item_space_detail_ivAvatar, "field 'itemSpaceDetailIvAvatar'");
    view = finder.findRequiredView(source, R.id.item_add_class_tvSchool, "field 'itemAddClassTvSchool'");
    target.itemAddClassTvSchool = finder.castView(view, R.id.item_add_class_tvSchool, "field 'itemAddClassTvSchool'");
    view = finder.findRequiredView(source, R.id.item_add_class_tvName, "field 'itemAddClassTvName'");
    target.itemAddClassTvName = finder.castView(view, R.id.item_add_class_tvName, "field 'itemAddClassTvName'");
    view = finder.findRequiredView(source, R.id.item_add_class_tvAddClass, "field 'itemAddClassTvAddClass'");
    target.itemAddClassTvAddClass = finder.castView(view, R.id.item_add_class_tvAddClass, "field 'itemAddClassTvAddClass'");
  }

  @Override public void unbind(T target) {
    target.itemSpaceDetailIvAvatar = null;
    target.itemAddClassTvSchool = null;
    target.itemAddClassTvName = null;
    target.itemAddClassTvAddClass = null;
  }
}
