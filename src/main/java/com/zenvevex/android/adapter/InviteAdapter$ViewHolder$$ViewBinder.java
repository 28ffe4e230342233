/*
 * Wires the three views of a money-detail row to the invite holder: bind finds each required view
 * by id and casts it to its field's type, and unbind nulls the same three fields.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class InviteAdapter$ViewHolder$$ViewBinder<T extends InviteAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing or mistyped view raises an error whose message uses the quoted field name.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_money_detail_tvPhone, "field 'itemMoneyDetailTvPhone'");
    target.itemMoneyDetailTvPhone = finder.castView(view, R.id.item_money_detail_tvPhone, "field 'itemMoneyDetailTvPhone'");
    view = finder.findRequiredView(source, R.id.item_money_detail_tvState, "field 'itemMoneyDetailTvState'");
    target.itemMoneyDetailTvState = finder.castView(view, R.id.item_money_detail_tvState, "field 'itemMoneyDetailTvState'");
    view = finder.findRequiredView(source, R.id.item_money_detail_tvMoney, "field 'itemMoneyDetailTvMoney'");
    target.itemMoneyDetailTvMoney = finder.castView(view, R.id.item_money_detail_tvMoney, "field 'itemMoneyDetailTvMoney'");
  }

  /**
   * Drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.itemMoneyDetailTvPhone = null;
    target.itemMoneyDetailTvState = null;
    target.itemMoneyDetailTvMoney = null;
  }
}
