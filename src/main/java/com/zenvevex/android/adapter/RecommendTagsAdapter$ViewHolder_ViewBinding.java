/*
 * Copies the four views of a RecommendTagsAdapter row into the matching ViewHolder fields and
 * clears them on unbind. The constructor finds each view by id in the inflated row and casts it to
 * the declared type. unbind nulls every field and the target, so a second call fails.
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

public class RecommendTagsAdapter$ViewHolder_ViewBinding<T extends RecommendTagsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendTagsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the quoted field if item_recommend_tag lacks the
    // id.
    target.imgTagAlbum = Utils.findRequiredViewAsType(source, R.id.imgTagAlbum, "field 'imgTagAlbum'", ImageView.class);
    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tvTagName, "field 'tvTagName'", TextView.class);
    target.tvTagCount = Utils.findRequiredViewAsType(source, R.id.tvTagCount, "field 'tvTagCount'", TextView.class);
    target.lnRootView = Utils.findRequiredViewAsType(source, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this check turns a repeated unbind into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgTagAlbum = null;
    target.tvTagName = null;
    target.tvTagCount = null;
    target.lnRootView = null;

    this.target = null;
  }
}
