/*
 * Binds PreviewFragment's nine view fields to views looked up by id under a root view, and routes
 * debounced clicks on the play/pause image to playOrPause. unbind may run once: it nulls those
 * fields, removes the click listener through the view saved in imgPlayOrPauseView, and clears
 * target so a second call throws IllegalStateException.
 */
package com.zenvevex.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class PreviewFragment_ViewBinding<T extends PreviewFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.imgPlayOrPause because unbind nulls that field before it removes the
   * click listener.
   */
  private View imgPlayOrPauseView;

  @UiThread
  public PreviewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.tvArticle, "field 'tvArticle'", TextView.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
    // viewMask binds R.id.view_mask as a plain View, so any view class is accepted.
    target.viewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'viewMask'");
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tvCurrentTime, "field 'tvCurrentTime'", TextView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sbProgress, "field 'sbProgress'", SeekBar.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'tvTotalTime'", TextView.class);
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is an ImageView.
    View view = Utils.findRequiredView(source, R.id.imgPlayOrPause, "field 'imgPlayOrPause' and method 'playOrPause'");
    target.imgPlayOrPause = Utils.castView(view, R.id.imgPlayOrPause, "field 'imgPlayOrPause'", ImageView.class);
    imgPlayOrPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playOrPause();
      }
    });
    target.svMediaScroll = Utils.findRequiredViewAsType(source, R.id.svMediaScroll, "field 'svMediaScroll'", ScrollView.class);
    // The surface view must be in the layout in both modes, because this lookup fails when it is
    // missing, even though only camera previews make it visible.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvArticle = null;
    target.imgBackground = null;
    target.viewMask = null;
    target.tvCurrentTime = null;
    target.sbProgress = null;
    target.tvTotalTime = null;
    target.imgPlayOrPause = null;
    target.svMediaScroll = null;
    target.surfaceView = null;

    imgPlayOrPauseView.setOnClickListener(null);
    imgPlayOrPauseView = null;

    this.target = null;
  }
}
