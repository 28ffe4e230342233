/*
 * Binds VideoFragment's recording controls: a surface view, a time label and five image buttons.
 * Each button forwards a debounced click to a target method such as switchCamera, startRecord or
 * finishRecording, and is kept in a private field so unbind() can detach its listener. unbind()
 * then nulls the seven target fields and must be called once after construction; a second call
 * throws.
 */
package com.zenvevex.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class VideoFragment_ViewBinding<T extends VideoFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind(), which relies on this to detect a repeat call.
   */
  protected T target;

  private View view2131296531;

  private View view2131296506;

  private View view2131296499;

  private View view2131296527;

  private View view2131296498;

  @UiThread
  public VideoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view; it throws if the id is absent or the
    // view is not a SurfaceView.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mSurfaceView'", SurfaceView.class);
    // From here on, each button is found once, cast into its target field and stored in a view
    // field for later listener removal.
    view = Utils.findRequiredView(source, R.id.imgSwitchCamera, "field 'fragmentRecordIvCamera' and method 'switchCamera'");
    target.fragmentRecordIvCamera = Utils.castView(view, R.id.imgSwitchCamera, "field 'fragmentRecordIvCamera'", ImageView.class);
    view2131296531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDelete, "field 'fragmentRecordIvDelete' and method 'deleteRecord'");
    target.fragmentRecordIvDelete = Utils.castView(view, R.id.imgDelete, "field 'fragmentRecordIvDelete'", ImageView.class);
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteRecord();
      }
    });
    // A click on imgCapturePhoto calls startRecord(); the field name fragmentRecordIvTakePhoto
    // differs from the id.
    view = Utils.findRequiredView(source, R.id.imgCapturePhoto, "field 'fragmentRecordIvTakePhoto' and method 'startRecord'");
    target.fragmentRecordIvTakePhoto = Utils.castView(view, R.id.imgCapturePhoto, "field 'fragmentRecordIvTakePhoto'", ImageView.class);
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSelect, "field 'fragmentRecordIvSelect' and method 'finishRecording'");
    target.fragmentRecordIvSelect = Utils.castView(view, R.id.imgSelect, "field 'fragmentRecordIvSelect'", ImageView.class);
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishRecording();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCancel, "field 'fragmentCameraIvCancel' and method 'cancelRecord'");
    target.fragmentCameraIvCancel = Utils.castView(view, R.id.imgCancel, "field 'fragmentCameraIvCancel'", ImageView.class);
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelRecord();
      }
    });
    // The time label is bound last and has no listener, so it has no view field.
    target.fragmentRecordVideoTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'fragmentRecordVideoTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSurfaceView = null;
    target.fragmentRecordIvCamera = null;
    target.fragmentRecordIvDelete = null;
    target.fragmentRecordIvTakePhoto = null;
    target.fragmentRecordIvSelect = null;
    target.fragmentCameraIvCancel = null;
    target.fragmentRecordVideoTvTime = null;

    // Each listener captures target, so it is removed before its view reference is dropped.
    view2131296531.setOnClickListener(null);
    view2131296531 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;

    this.target = null;
  }
}
