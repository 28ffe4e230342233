/*
 * Connects DetailWorksTeacherActivity to its layout. bind looks up eleven views in the source by
 * id, stores ten of them in the activity's fields and attaches click handlers to two. unbind
 * clears those fields again. The activity calls ButterKnife.bind right after setContentView, so
 * every id here must already exist in the inflated layout. Each quoted string names the field or
 * method, and it appears in the error raised when a view is missing or has the wrong type.
 */
package com.zenvevex.android;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;

public class DetailWorksTeacherActivity$$ViewBinder<T extends DetailWorksTeacherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, so a layout that lacks any of
    // these views fails at bind time rather than later with a null field. castView then casts the
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.activity_detail_twork_ivPhoto, "field 'activityDetailTworkIvPhoto'");
    target.activityDetailTworkIvPhoto = finder.castView(view, R.id.activity_detail_twork_ivPhoto, "field 'activityDetailTworkIvPhoto'");
    view = finder.findRequiredView(source, R.id.activity_detail_twork_tvCount, "field 'activityDetailTworkTvCount'");
    target.activityDetailTworkTvCount = finder.castView(view, R.id.activity_detail_twork_tvCount, "field 'activityDetailTworkTvCount'");
    // The photo frame is both stored and clickable, so its description names the field and the
    // previewPhoto method together.
    view = finder.findRequiredView(source, R.id.activity_detail_twork_flPhoto, "field 'activityDetailTworkFlPhoto' and method 'previewPhoto'");
    target.activityDetailTworkFlPhoto = finder.castView(view, R.id.activity_detail_twork_flPhoto, "field 'activityDetailTworkFlPhoto'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a fast double tap runs
    // previewPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.previewPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_detail_twork_tvContent, "field 'activityDetailTworkTvContent'");
    target.activityDetailTworkTvContent = finder.castView(view, R.id.activity_detail_twork_tvContent, "field 'activityDetailTworkTvContent'");
    view = finder.findRequiredView(source, R.id.activity_detail_twork_tvTime, "field 'activityDetailTworkTvTime'");
    target.activityDetailTworkTvTime = finder.castView(view, R.id.activity_detail_twork_tvTime, "field 'activityDetailTworkTvTime'");
    view = finder.findRequiredView(source, R.id.activity_white_work_tabStrip, "field 'activityWhiteWorkTabStrip'");
    target.activityWhiteWorkTabStrip = finder.castView(view, R.id.activity_white_work_tabStrip, "field 'activityWhiteWorkTabStrip'");
    view = finder.findRequiredView(source, R.id.activity_white_work_viewpager, "field 'activityWhiteWorkViewpager'");
    target.activityWhiteWorkViewpager = finder.castView(view, R.id.activity_white_work_viewpager, "field 'activityWhiteWorkViewpager'");
    view = finder.findRequiredView(source, R.id.scrollableLayout, "field 'scrollableLayout'");
    target.scrollableLayout = finder.castView(view, R.id.scrollableLayout, "field 'scrollableLayout'");
    view = finder.findRequiredView(source, R.id.activity_detail_work_etComment, "field 'activityDetailWorkEtComment'");
    target.activityDetailWorkEtComment = finder.castView(view, R.id.activity_detail_work_etComment, "field 'activityDetailWorkEtComment'");
    // The send button is looked up only to receive the click. No field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_detail_work_btnSend, "method 'commentWork'");
    // commentWork adds its own 1500 ms throttle on top of this debounce.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commentWork();
      }
    });
  }

  /**
   * Nulls the ten bound fields only. The click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.toolBar = null;
    target.activityDetailTworkIvPhoto = null;
    target.activityDetailTworkTvCount = null;
    target.activityDetailTworkFlPhoto = null;
    target.activityDetailTworkTvContent = null;
    target.activityDetailTworkTvTime = null;
    target.activityWhiteWorkTabStrip = null;
    target.activityWhiteWorkViewpager = null;
    target.scrollableLayout = null;
    target.activityDetailWorkEtComment = null;
  }
}
