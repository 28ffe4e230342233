/*
 * Wires the three views that AlbumsActivity's annotated fields expect: bind looks up each id in
 * the source view, casts it to the field's type and stores it on the target, and unbind sets the
 * same fields back to null so the activity stops holding its views.
 */
package com.zenvevex.android;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class AlbumsActivity$$ViewBinder<T extends AlbumsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes the finder throw, and the message names the field that could not be
    // bound.
    view = finder.findRequiredView(source, R.id.fragment_albums_ivPreview, "field 'fragmentAlbumsIvPreview'");
    target.fragmentAlbumsIvPreview = finder.castView(view, R.id.fragment_albums_ivPreview, "field 'fragmentAlbumsIvPreview'");
    view = finder.findRequiredView(source, R.id.fragment_albums_gridView, "field 'fragmentAlbumsGridView'");
    target.fragmentAlbumsGridView = finder.castView(view, R.id.fragment_albums_gridView, "field 'fragmentAlbumsGridView'");
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
  }

  @Override public void unbind(T target) {
    target.fragmentAlbumsIvPreview = null;
    target.fragmentAlbumsGridView = null;
    target.toolBar = null;
  }
}
