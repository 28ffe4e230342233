/*
 * Fills the view fields of a DetailArticleActivity and later clears them. bind looks up each view
 * by resource id inside source through the Finder, casts it to the field's declared type and
 * assigns it to target; it also gives the read button a click listener that forwards to
 * target.startReading. unbind nulls the same ten fields that bind set, and leaves the button's
 * listener in place.
 */
package com.zenvevex.android;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.noties.scrollable.ScrollableLayout;

public class DetailArticleActivity$$ViewBinder<T extends DetailArticleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = (Toolbar) finder.castView(view, R.id.toolBar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.activity_detail_article_viewPager, "field 'activityDetailArticleViewPager'");
    target.activityDetailArticleViewPager = (ViewPager) finder.castView(view, R.id.activity_detail_article_viewPager, "field 'activityDetailArticleViewPager'");
    view = finder.findRequiredView(source, R.id.activity_detail_article_ivBackground, "field 'activityDetailArticleIvBackground'");
    target.activityDetailArticleIvBackground = (ImageView) finder.castView(view, R.id.activity_detail_article_ivBackground, "field 'activityDetailArticleIvBackground'");
    view = finder.findRequiredView(source, R.id.activity_detail_article_ivPicture, "field 'activityDetailArticleIvPicture'");
    target.activityDetailArticleIvPicture = (CircleImageView) finder.castView(view, R.id.activity_detail_article_ivPicture, "field 'activityDetailArticleIvPicture'");
    view = finder.findRequiredView(source, R.id.activity_detail_article_tvAuthor, "field 'activityDetailArticleTvAuthor'");
    target.activityDetailArticleTvAuthor = (TextView) finder.castView(view, R.id.activity_detail_article_tvAuthor, "field 'activityDetailArticleTvAuthor'");
    view = finder.findRequiredView(source, R.id.activity_detail_article_tvReadCount, "field 'activityDetailArticleTvReadCount'");
    target.activityDetailArticleTvReadCount = (TextView) finder.castView(view, R.id.activity_detail_article_tvReadCount, "field 'activityDetailArticleTvReadCount'");
    view = finder.findRequiredView(source, R.id.activity_detail_article_tabStrip, "field 'activityDetailArticleTabStrip'");
    target.activityDetailArticleTabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.activity_detail_article_tabStrip, "field 'activityDetailArticleTabStrip'");
    // The mask field is declared as a plain View, so it is assigned directly without a cast.
    view = finder.findRequiredView(source, R.id.activity_detail_article_mask, "field 'activityDetailArticleMask'");
    target.activityDetailArticleMask = view;
    view = finder.findRequiredView(source, R.id.activity_detail_article_flScroll, "field 'activityDetailArticleFlScroll'");
    target.activityDetailArticleFlScroll = (FrameLayout) finder.castView(view, R.id.activity_detail_article_flScroll, "field 'activityDetailArticleFlScroll'");
    view = finder.findRequiredView(source, R.id.scrollable_layout, "field 'scrollableLayout'");
    target.scrollableLayout = (ScrollableLayout) finder.castView(view, R.id.scrollable_layout, "field 'scrollableLayout'");
    // The read button gets no field; it is looked up only so that a listener can be attached,
    // which is why its description names a method.
    view = finder.findRequiredView(source, R.id.activity_detail_article_btnRead, "method 'startReading'");
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not start
    // reading twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startReading();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolBar = null;
    target.activityDetailArticleViewPager = null;
    target.activityDetailArticleIvBackground = null;
    target.activityDetailArticleIvPicture = null;
    target.activityDetailArticleTvAuthor = null;
    target.activityDetailArticleTvReadCount = null;
    target.activityDetailArticleTabStrip = null;
    target.activityDetailArticleMask = null;
    target.activityDetailArticleFlScroll = null;
    target.scrollableLayout = null;
  }
}
