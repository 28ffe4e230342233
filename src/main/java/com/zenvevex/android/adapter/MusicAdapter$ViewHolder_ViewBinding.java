/*
 * Fills the four views of a MusicAdapter row from the source view by id and sets them to null on
 * unbind. Both the row container and the play icon are bound because MusicAdapter's click listener
 * tells them apart by id. A repeated unbind throws, since target is gone after the first one.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class MusicAdapter$ViewHolder_ViewBinding<T extends MusicAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled; null after unbind.
   */
  protected T target;

  @UiThread
  public MusicAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMusicTitle = Utils.findRequiredViewAsType(source, R.id.tvMusicTitle, "field 'tvMusicTitle'", TextView.class);
    target.tvMusicAuthor = Utils.findRequiredViewAsType(source, R.id.tvMusicAuthor, "field 'tvMusicAuthor'", TextView.class);
    // Throws if the id is missing or the view is not an ImageView; the quoted text names the
    // field.
    target.imgMusicPlay = Utils.findRequiredViewAsType(source, R.id.imgMusicPlay, "field 'imgMusicPlay'", ImageView.class);
    target.lnRootView = Utils.findRequiredViewAsType(source, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMusicTitle = null;
    target.tvMusicAuthor = null;
    target.imgMusicPlay = null;
    target.lnRootView = null;

    this.target = null;
  }
}
