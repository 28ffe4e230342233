/*
 * Connects the views of the fragment's inflated layout to its fields and sends taps on seven of
 * them to the fragment's handlers. bind looks each view up by resource id in the given source,
 * casts it to the field's type and stores it on the target, attaching a debounced click listener
 * where a handler is named. unbind later clears the same fifteen fields. bind must run before the
 * fragment touches any of these fields, and after unbind they stay null until the next bind.
 */
package com.zenvevex.android.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.zenvevex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.noties.scrollable.ScrollableLayout;

/**
 * Typed on MyFragment or a subclass so the package-private fields and protected handlers of the
 * target can be assigned and called directly.
 */
public class MyFragment$$ViewBinder<T extends com.zenvevex.android.fragment.MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener is attached to whatever view it
    // holds at that moment, so every lookup must stay directly before its own setOnClickListener.
    View view;
    // findRequiredView fails instead of returning null when the id is missing from source; the
    // message names both the field and the handler, so such a failure points at what needed the
    // view.
    view = finder.findRequiredView(source, R.id.fragment_my_ivAvatar, "field 'fragmentMyIvAvatar' and method 'changeAvatar'");
    target.fragmentMyIvAvatar = (CircleImageView) finder.castView(view, R.id.fragment_my_ivAvatar, "field 'fragmentMyIvAvatar'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // handled, so a quick double tap calls changeAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target, so the click always reaches the same fragment instance
        // that was bound here.
        target.changeAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_ivHuiYuan, "field 'fragmentMyIvHuiYuan' and method 'payToMember'");
    target.fragmentMyIvHuiYuan = (ImageView) finder.castView(view, R.id.fragment_my_ivHuiYuan, "field 'fragmentMyIvHuiYuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payToMember();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_tvUserName, "field 'fragmentMyTvUserName' and method 'changeInfo'");
    target.fragmentMyTvUserName = (TextView) finder.castView(view, R.id.fragment_my_tvUserName, "field 'fragmentMyTvUserName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeInfo();
      }
    });
    // The sex, ID, score and sign views only receive fields; no handler is attached to them.
    view = finder.findRequiredView(source, R.id.fragment_my_ivSex, "field 'fragmentMyIvSex'");
    target.fragmentMyIvSex = (ImageView) finder.castView(view, R.id.fragment_my_ivSex, "field 'fragmentMyIvSex'");
    view = finder.findRequiredView(source, R.id.fragment_my_tvID, "field 'fragmentMyTvID'");
    target.fragmentMyTvID = (TextView) finder.castView(view, R.id.fragment_my_tvID, "field 'fragmentMyTvID'");
    view = finder.findRequiredView(source, R.id.fragment_my_tvScore, "field 'fragmentMyTvScore'");
    target.fragmentMyTvScore = (TextView) finder.castView(view, R.id.fragment_my_tvScore, "field 'fragmentMyTvScore'");
    view = finder.findRequiredView(source, R.id.fragment_my_tvSign, "field 'fragmentMyTvSign'");
    target.fragmentMyTvSign = (TextView) finder.castView(view, R.id.fragment_my_tvSign, "field 'fragmentMyTvSign'");
    view = finder.findRequiredView(source, R.id.fragment_my_tvFollow, "field 'fragmentMyTvFollow' and method 'follow'");
    target.fragmentMyTvFollow = (TextView) finder.castView(view, R.id.fragment_my_tvFollow, "field 'fragmentMyTvFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_tvFollower, "field 'fragmentMyTvFollower' and method 'follower'");
    target.fragmentMyTvFollower = (TextView) finder.castView(view, R.id.fragment_my_tvFollower, "field 'fragmentMyTvFollower'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follower();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_tvClassmates, "field 'fragmentMyTvClassmates' and method 'classmates'");
    target.fragmentMyTvClassmates = (TextView) finder.castView(view, R.id.fragment_my_tvClassmates, "field 'fragmentMyTvClassmates'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classmates();
      }
    });
    // The tab strip and pager are only stored here; MyFragment wires the pager to its adapter
    // after binding.
    view = finder.findRequiredView(source, R.id.fragment_my_tabStrip, "field 'fragmentMyTabStrip'");
    target.fragmentMyTabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.fragment_my_tabStrip, "field 'fragmentMyTabStrip'");
    view = finder.findRequiredView(source, R.id.fragment_my_viewpager, "field 'fragmentMyViewpager'");
    target.fragmentMyViewpager = (ViewPager) finder.castView(view, R.id.fragment_my_viewpager, "field 'fragmentMyViewpager'");
    view = finder.findRequiredView(source, R.id.fragment_my_ivBackground, "field 'fragmentMyIvBackground' and method 'changeAlbums'");
    target.fragmentMyIvBackground = (ImageView) finder.castView(view, R.id.fragment_my_ivBackground, "field 'fragmentMyIvBackground'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAlbums();
      }
    });
    // The scroll container and its draggable inner layout are stored only; MyFragment configures
    // both after binding.
    view = finder.findRequiredView(source, R.id.scrollable_layout, "field 'scrollableLayout'");
    target.scrollableLayout = (ScrollableLayout) finder.castView(view, R.id.scrollable_layout, "field 'scrollableLayout'");
    view = finder.findRequiredView(source, R.id.fragment_my_llScroll, "field 'fragmentMyLlScroll'");
    target.fragmentMyLlScroll = (LinearLayout) finder.castView(view, R.id.fragment_my_llScroll, "field 'fragmentMyLlScroll'");
  }

  /**
   * Clears every field set in bind so the fragment no longer holds the old view hierarchy; the
   * click listeners stay on the views and are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.fragmentMyIvAvatar = null;
    target.fragmentMyIvHuiYuan = null;
    target.fragmentMyTvUserName = null;
    target.fragmentMyIvSex = null;
    target.fragmentMyTvID = null;
    target.fragmentMyTvScore = null;
    target.fragmentMyTvSign = null;
    target.fragmentMyTvFollow = null;
    target.fragmentMyTvFollower = null;
    target.fragmentMyTvClassmates = null;
    target.fragmentMyTabStrip = null;
    target.fragmentMyViewpager = null;
    target.fragmentMyIvBackground = null;
    target.scrollableLayout = null;
    target.fragmentMyLlScroll = null;
  }
}
