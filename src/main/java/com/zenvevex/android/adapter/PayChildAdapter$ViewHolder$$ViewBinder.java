/*
 * Wires the pay row's child TextView into a PayChildAdapter.ViewHolder and clears it again. bind
 * looks the view up by id and fails with the quoted field name if the view is missing.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class PayChildAdapter$ViewHolder$$ViewBinder<T extends PayChildAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_pay_tvChild, "field 'itemPayTvChild'");
        target.itemPayTvChild = finder.castView(view, R.id.item_pay_tvChild, "field 'itemPayTvChild'");
    }

    @Override public void unbind(T target) {
        target.itemPayTvChild = null;
    }
}
