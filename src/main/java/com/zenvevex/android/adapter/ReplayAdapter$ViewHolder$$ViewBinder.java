/*
 * Binds the text view of ReplayAdapter.ViewHolder: bind finds the required view by id in the
 * source and casts it into the holder field, and unbind sets that field back to null.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class ReplayAdapter$ViewHolder$$ViewBinder<T extends ReplayAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_case_simple_tv, "field 'itemSchoolTvSchool'");
        target.itemSchoolTvSchool = finder.castView(view, R.id.item_case_simple_tv, "field 'itemSchoolTvSchool'");
    }

    @Override
    public void unbind(T target) {
        target.itemSchoolTvSchool = null;
    }
}
