/*
 * Binds a PrepareFragment's view fields and its UI callbacks to views found under a given root
 * view, and undoes that on unbind. The constructor looks up each required view by resource id and
 * casts it to the field's type. For three of those views it also keeps the view in a private field
 * and attaches a listener that calls a method on the fragment. unbind may run once after
 * construction: it nulls the fragment's view fields, detaches the three listeners through the
 * saved views, and finally drops the target so that a second call throws.
 */
package com.zenvevex.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvevex.android.R;
import com.zenvevex.android.camera.CameraView;
import com.kyleduo.switchbutton.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class PrepareFragment_ViewBinding<T extends PrepareFragment> implements Unbinder {
  /**
   * The fragment being bound. It is set in the constructor and nulled as the last step of unbind,
   * which uses null to detect a repeated unbind.
   */
  protected T target;

  /**
   * Kept apart from target.btnSwitchButton because unbind nulls that field before it removes this
   * view's checked-change listener.
   */
  private View btnSwitchButtonView;

  private View imgSwitchCameraView;

  private View tvBeginReadView;

  @UiThread
  public PrepareFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view has another
    // class; the quoted text names the field in that failure.
    target.lnRecommendMusic = Utils.findRequiredViewAsType(source, R.id.lnRecommendMusic, "field 'lnRecommendMusic'", LinearLayout.class);
    target.flTypeVideo = Utils.findRequiredViewAsType(source, R.id.flTypeVideo, "field 'flTypeVideo'", FrameLayout.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
    // viewMask is bound as a plain View, so no class check is made.
    target.viewMask = Utils.findRequiredView(source, R.id.viewMask, "field 'viewMask'");
    target.imgArticleAlbum = Utils.findRequiredViewAsType(source, R.id.imgArticleAlbum, "field 'imgArticleAlbum'", CircleImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    target.flTypeMedia = Utils.findRequiredViewAsType(source, R.id.flTypeMedia, "field 'flTypeMedia'", FrameLayout.class);
    // One lookup serves both the field and the listener, so the description names both uses.
    View view = Utils.findRequiredView(source, R.id.btnSwitchButton, "field 'btnSwitchButton' and method 'checkedChange'");
    target.btnSwitchButton = Utils.castView(view, R.id.btnSwitchButton, "field 'btnSwitchButton'", SwitchButton.class);
    btnSwitchButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the new checked state is passed on; the button argument is dropped.
        target.checkedChange(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSwitchCamera, "field 'imgSwitchCamera' and method 'switchCamera'");
    target.imgSwitchCamera = Utils.castView(view, R.id.imgSwitchCamera, "field 'imgSwitchCamera'", ImageView.class);
    imgSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    // tvBeginRead has no field on the fragment; the view is kept only so unbind can remove its
    // click listener.
    view = Utils.findRequiredView(source, R.id.tvBeginRead, "method 'beginReading'");
    tvBeginReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beginReading();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Nulling target at the end of unbind makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lnRecommendMusic = null;
    target.flTypeVideo = null;
    target.imgBackground = null;
    target.viewMask = null;
    target.imgArticleAlbum = null;
    target.tvAuthor = null;
    target.flTypeMedia = null;
    target.btnSwitchButton = null;
    target.imgSwitchCamera = null;
    target.cameraView = null;

    ((CompoundButton) btnSwitchButtonView).setOnCheckedChangeListener(null);
    btnSwitchButtonView = null;
    imgSwitchCameraView.setOnClickListener(null);
    imgSwitchCameraView = null;
    tvBeginReadView.setOnClickListener(null);
    tvBeginReadView = null;

    this.target = null;
  }
}
