/*
 * Binds the views of a RecordPlayFragment layout to that fragment's fields and sends clicks on the
 * play/pause image to its playOrPause method. The constructor looks up each view in the given
 * source view. The clickable view is also kept here so unbind can later remove its listener.
 * unbind reverses everything and may run only once, because a second call finds target null and
 * throws.
 */
package com.zenvevex.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class RecordPlayFragment_ViewBinding<T extends RecordPlayFragment> implements Unbinder {
  /**
   * Set to null by unbind, and that null is the marker that the bindings are already cleared.
   */
  protected T target;

  /**
   * Held apart from the target field because unbind nulls that field before it detaches the
   * listener.
   */
  private View imgPauseOrStartView;

  @UiThread
  public RecordPlayFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.imgArticleAlbum = Utils.findRequiredViewAsType(source, R.id.imgArticleAlbum, "field 'imgArticleAlbum'", ImageView.class);
    View view;
    // Looked up untyped once because the same view is both cast into the field and given the click
    // listener, and the description names both uses for the missing-view error.
    view = Utils.findRequiredView(source, R.id.imgPauseOrStart, "field 'imgPauseOrStart' and method 'playOrPause'");
    target.imgPauseOrStart = Utils.castView(view, R.id.imgPauseOrStart, "field 'imgPauseOrStart'", ImageView.class);
    imgPauseOrStartView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playOrPause();
      }
    });
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tvCurrentTime, "field 'tvCurrentTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'tvTotalTime'", TextView.class);
    target.tvArticleContent = Utils.findRequiredViewAsType(source, R.id.tvArticleContent, "field 'tvArticleContent'", TextView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scrollContent, "field 'scrollContent'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgArticleAlbum = null;
    target.imgPauseOrStart = null;
    target.tvCurrentTime = null;
    target.seekBar = null;
    target.tvTotalTime = null;
    target.tvArticleContent = null;
    target.scrollContent = null;

    // The anonymous listener captured target, so clearing it stops the view from keeping the
    // fragment reachable.
    imgPauseOrStartView.setOnClickListener(null);
    imgPauseOrStartView = null;

    this.target = null;
  }
}
