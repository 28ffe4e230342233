/*
 * Connects the date text and the grid of a ReadingAdapter.ViewHolder to views in the row layout by
 * id, and clears both references on unbind.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class ReadingAdapter$ViewHolder$$ViewBinder<T extends ReadingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView stops with an error naming the quoted field when the id is absent.
        // castView does the same when the view is not of the field's type.
        view = finder.findRequiredView(source, R.id.item_student_tvDateAndCount, "field 'itemStudentTvDateAndCount'");
        target.itemStudentTvDateAndCount = finder.castView(view, R.id.item_student_tvDateAndCount, "field 'itemStudentTvDateAndCount'");
        view = finder.findRequiredView(source, R.id.item_student_tGridView, "field 'itemStudentTGridView'");
        target.itemStudentTGridView = finder.castView(view, R.id.item_student_tGridView, "field 'itemStudentTGridView'");
    }

    @Override public void unbind(T target) {
        target.itemStudentTvDateAndCount = null;
        target.itemStudentTGridView = null;
    }
}
