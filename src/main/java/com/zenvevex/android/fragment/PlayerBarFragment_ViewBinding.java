/*
 * Fills the player bar fragment's view fields from a source view and sends clicks on three of
 * those views to methods on the fragment: the play/pause image calls playOrPause, the cancel image
 * calls closePlayer, and the root layout calls goReadingActivity. The constructor does all of the
 * lookups and sets the listeners. It also keeps those three clickable views, so that unbind can
 * detach their listeners later. Call unbind only once. It nulls every field it set and then drops
 * the target.
 */
package com.zenvevex.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class PlayerBarFragment_ViewBinding<T extends PlayerBarFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the imgPlayOrPause view so that unbind can remove its click listener.
   */
  private View view2131296519;

  private View view2131296498;

  private View view2131296594;

  @UiThread
  public PlayerBarFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the id is missing from the layout or the view has the
    // wrong type.
    target.imgArticleAlbum = Utils.findRequiredViewAsType(source, R.id.imgArticleAlbum, "field 'imgArticleAlbum'", ImageView.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleTitle, "field 'tvArticleTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    // findRequiredView and castView are called separately so that the plain View stays available
    // for the listener field and the setOnClickListener call.
    view = Utils.findRequiredView(source, R.id.imgPlayOrPause, "field 'imgPlayOrPause' and method 'playOrPause'");
    target.imgPlayOrPause = Utils.castView(view, R.id.imgPlayOrPause, "field 'imgPlayOrPause'", ImageView.class);
    view2131296519 = view;
    // The debouncing listener filters out rapid repeat clicks before calling the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playOrPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCancel, "field 'imgCancel' and method 'closePlayer'");
    target.imgCancel = Utils.castView(view, R.id.imgCancel, "field 'imgCancel'", ImageView.class);
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePlayer();
      }
    });
    target.sbPlayer = Utils.findRequiredViewAsType(source, R.id.sbPlayer, "field 'sbPlayer'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.lnRootView, "field 'lnRootView' and method 'goReadingActivity'");
    target.lnRootView = Utils.castView(view, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
    view2131296594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goReadingActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of failing on a
    // null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgArticleAlbum = null;
    target.tvArticleTitle = null;
    target.tvAuthor = null;
    target.imgPlayOrPause = null;
    target.imgCancel = null;
    target.sbPlayer = null;
    target.lnRootView = null;

    // Clearing the listeners stops the views from keeping the anonymous listeners, and through
    // them the fragment, reachable.
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296594.setOnClickListener(null);
    view2131296594 = null;

    this.target = null;
  }
}
