/*
 * Finds the heading text and the grid of one grouped row by id, casts them into the fields of
 * MyLikesAdapter.ViewHolder, and nulls both on unbind. MyLikesHeadAdapter binds the same two ids
 * because both adapters inflate item_student. A missing id fails with the quoted field name.
 */
package com.zenvevex.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class MyLikesAdapter$ViewHolder$$ViewBinder<T extends MyLikesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
