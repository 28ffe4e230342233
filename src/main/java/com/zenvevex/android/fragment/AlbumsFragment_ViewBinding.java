/*
 * Connects the three view fields of an AlbumsFragment to views found by id in a given layout and
 * routes grid item taps to selectPhotos. The grid view is also kept in its own field so unbind can
 * detach the listener before clearing the target's fields. A second unbind throws
 * IllegalStateException because the target has already been set to null.
 */
package com.zenvevex.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenvevex.android.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class AlbumsFragment_ViewBinding<T extends AlbumsFragment> implements Unbinder {
  protected T target;

  private View view2131296695;

  @UiThread
  public AlbumsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imgPhotoView = Utils.findRequiredViewAsType(source, R.id.imgPhotoView, "field 'imgPhotoView'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.rvPhotoContent, "field 'rvPhotoContent' and method 'selectPhotos'");
    target.rvPhotoContent = Utils.castView(view, R.id.rvPhotoContent, "field 'rvPhotoContent'", GridView.class);
    view2131296695 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the tapped position is passed on; the adapter view and row id are ignored.
        target.selectPhotos(position);
      }
    });
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", JCVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference doubles as the bound/unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgPhotoView = null;
    target.rvPhotoContent = null;
    target.videoPlayer = null;

    ((AdapterView<?>) view2131296695).setOnItemClickListener(null);
    view2131296695 = null;

    this.target = null;
  }
}
