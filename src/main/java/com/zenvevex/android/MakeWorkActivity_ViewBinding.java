/*
 * Binds a MakeWorkActivity's view fields and click handlers to views found under a source view,
 * and undoes that binding in unbind. The constructor looks up each required view by id, stores it
 * in the target's field, and attaches a debouncing listener that forwards the click to a target
 * method. The views that received listeners are also kept in this object's own fields, so unbind
 * can detach the listeners after it has nulled the target's fields. unbind may run only once per
 * instance; a second call throws.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvevex.android.view.UnScrollGrid;

public class MakeWorkActivity_ViewBinding<T extends MakeWorkActivity> implements Unbinder {
  protected T target;

  /**
   * These hold only the views that got listeners, so unbind can remove those listeners without
   * asking the target, whose fields it has already cleared.
   */
  private View flPhotoView;
  private View imgAddMaterialView;
  private View llStartTimeView;
  private View llEndTimeView;
  private View gridViewView;

  @UiThread
  public MakeWorkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing under source or the view is not of the
    // named class, so binding fails at once and never leaves a null field; the quoted text names
    // the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    // The view is fetched once and used both for the typed field and for the listener, so the
    // field and the click source are the same object.
    View view = Utils.findRequiredView(source, R.id.flPhoto, "field 'flPhoto' and method 'reSelectPhotos'");
    target.flPhoto = Utils.castView(view, R.id.flPhoto, "field 'flPhoto'", FrameLayout.class);
    flPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reSelectPhotos();
      }
    });
    target.flArticle = Utils.findRequiredViewAsType(source, R.id.flArticle, "field 'flArticle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgAddMaterial, "field 'imgAddMaterial' and method 'addMaterial'");
    target.imgAddMaterial = Utils.castView(view, R.id.imgAddMaterial, "field 'imgAddMaterial'", ImageView.class);
    imgAddMaterialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMaterial();
      }
    });
    target.etWorkNeed = Utils.findRequiredViewAsType(source, R.id.etWorkNeed, "field 'etWorkNeed'", EditText.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    // The start-time and end-time rows both call selectWorkTime and pass the clicked view, so the
    // activity must tell the two apart by that view.
    view = Utils.findRequiredView(source, R.id.llStartTime, "field 'llStartTime' and method 'selectWorkTime'");
    target.llStartTime = Utils.castView(view, R.id.llStartTime, "field 'llStartTime'", LinearLayout.class);
    llStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWorkTime(p0);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llEndTime, "field 'llEndTime' and method 'selectWorkTime'");
    target.llEndTime = Utils.castView(view, R.id.llEndTime, "field 'llEndTime'", LinearLayout.class);
    llEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWorkTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gridView, "field 'gridView' and method 'selectGrade'");
    target.gridView = Utils.castView(view, R.id.gridView, "field 'gridView'", UnScrollGrid.class);
    gridViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectGrade(p1,p2);
      }
    });
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.imgVideo, "field 'imgVideo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.imgPhoto = null;
    target.tvCount = null;
    target.flPhoto = null;
    target.flArticle = null;
    target.imgAddMaterial = null;
    target.etWorkNeed = null;
    target.tvStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.llEndTime = null;
    target.gridView = null;
    target.imgVideo = null;

    // Each listener is an anonymous class that holds the target, so it is removed before the
    // stored view is dropped; otherwise the views would keep the activity reachable.
    flPhotoView.setOnClickListener(null);
    flPhotoView = null;
    imgAddMaterialView.setOnClickListener(null);
    imgAddMaterialView = null;
    llStartTimeView.setOnClickListener(null);
    llStartTimeView = null;
    llEndTimeView.setOnClickListener(null);
    llEndTimeView = null;
    ((AdapterView<?>) gridViewView).setOnItemClickListener(null);
    gridViewView = null;

    // The target is cleared last; the null check at the top of unbind relies on it.
    this.target = null;
  }
}
