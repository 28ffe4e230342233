/*
 * Connects HomeWorkDetailActivity's annotated fields and handlers to its layout. The constructor
 * looks up each required view by id, assigns it to the target, attaches listeners that forward
 * page selection and clicks to the activity's methods, and reads the string array resource. unbind
 * reverses this by nulling the view fields and detaching each listener. It can run only once,
 * because it clears target at the end and a second call then throws.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class HomeWorkDetailActivity_ViewBinding<T extends HomeWorkDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Views that received listeners are kept here so unbind can detach exactly those listeners.
   */
  private View viewPagerView;
  private ViewPager.OnPageChangeListener viewPagerOnPageChangeListener;
  private View albumView;
  private View commentView;

  @UiThread
  public HomeWorkDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lnUser = Utils.findRequiredViewAsType(source, R.id.lnUser, "field 'lnUser'", LinearLayout.class);
    target.userDiv = Utils.findRequiredView(source, R.id.userDiv, "field 'userDiv'");
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'pageChangeIndicator'");
    target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // Only onPageSelected forwards to the activity; the scroll callbacks do nothing, so only page
    // selection reaches pageChangeIndicator.
    viewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.pageChangeIndicator(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerOnPageChangeListener);
    view = Utils.findRequiredView(source, R.id.imgCreateWorkAlbum, "field 'imgCreateWorkAlbum' and method 'goToPhotoView'");
    target.imgCreateWorkAlbum = Utils.castView(view, R.id.imgCreateWorkAlbum, "field 'imgCreateWorkAlbum'", ImageView.class);
    albumView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap opens the preview once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPhotoView();
      }
    });
    target.tvIndicate = Utils.findRequiredViewAsType(source, R.id.tvIndicate, "field 'tvIndicate'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tvDescribe, "field 'tvDescribe'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tvWriteWork = Utils.findRequiredViewAsType(source, R.id.tvWriteWork, "field 'tvWriteWork'", TextView.class);
    target.viewDiv = Utils.findRequiredView(source, R.id.viewDiv, "field 'viewDiv'");
    target.etCommentContent = Utils.findRequiredViewAsType(source, R.id.etCommentContent, "field 'etCommentContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgComment, "field 'imgComment' and method 'sendComment'");
    target.imgComment = Utils.castView(view, R.id.imgComment, "field 'imgComment'", ImageView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
    target.lnComment = Utils.findRequiredViewAsType(source, R.id.lnComment, "field 'lnComment'", LinearLayout.class);
    target.lnRootView = Utils.findRequiredViewAsType(source, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", JCVideoPlayerStandard.class);
    target.flPhotoContent = Utils.findRequiredViewAsType(source, R.id.flPhotoContent, "field 'flPhotoContent'", FrameLayout.class);
    // The array is read from resources rather than from a view, and unbind leaves it in place.
    target.works = source.getResources().getStringArray(R.array.works);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a finished unbind, so a repeated call fails immediately instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.lnUser = null;
    target.userDiv = null;
    target.viewPager = null;
    target.imgCreateWorkAlbum = null;
    target.tvIndicate = null;
    target.tvDescribe = null;
    target.tvDate = null;
    target.slidingTabLayout = null;
    target.pager = null;
    target.tvWriteWork = null;
    target.viewDiv = null;
    target.etCommentContent = null;
    target.imgComment = null;
    target.lnComment = null;
    target.lnRootView = null;
    target.videoPlayer = null;
    target.flPhotoContent = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerOnPageChangeListener);
    viewPagerOnPageChangeListener = null;
    viewPagerView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    commentView.setOnClickListener(null);
    commentView = null;

    this.target = null;
  }
}
