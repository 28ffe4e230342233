/*
 * Connects a ReadingActivity to its layout. The constructor stores flReadingBar, tvArticleTitle
 * and tvStatus in the activity, routes taps on tvStatus to finishReading and routes taps on
 * imgCancel to onBackPressed. imgCancel has no field in the activity and is kept only here, so
 * unbind can detach its listener. unbind clears the activity's fields and both listeners, and it
 * throws if called a second time.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReadingActivity_ViewBinding<T extends ReadingActivity> implements Unbinder {
  protected T target;

  private View view2131296884;

  private View view2131296498;

  @UiThread
  public ReadingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flReadingBar = Utils.findRequiredViewAsType(source, R.id.flReadingBar, "field 'flReadingBar'", FrameLayout.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleTitle, "field 'tvArticleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvStatus, "field 'tvStatus' and method 'finishReading'");
    target.tvStatus = Utils.castView(view, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    view2131296884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishReading();
      }
    });
    // The description names only the method, because imgCancel is not stored in any field of
    // target.
    view = Utils.findRequiredView(source, R.id.imgCancel, "method 'onBackPressed'");
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flReadingBar = null;
    target.tvArticleTitle = null;
    target.tvStatus = null;

    // Detaching both listeners drops their references to target, so the views no longer hold on to
    // the activity.
    view2131296884.setOnClickListener(null);
    view2131296884 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;

    this.target = null;
  }
}
