/*
 * Binds the list header's twenty-two views into a DetailWorksActivity.ViewHolder and clears them
 * again. The holder's constructor passes the inflated header view as the source, so every lookup
 * searches only that header's view tree. Binding must therefore run after the header layout is
 * inflated and before any holder field is read. unbind nulls the same fields in the same order.
 */
package com.zenvevex.android;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Writes the holder's fields directly, so those fields need at least package access in the
 * activity.
 */
public class DetailWorksActivity$ViewHolder$$ViewBinder<T extends DetailWorksActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: a missing id throws with the quoted field name, and castView throws
   * likewise if the view does not match the field's type, for example if the seek bar view were
   * not an AppCompatSeekBar.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The avatar, follow icon, read button, collect area, reprint icon and play button only get
    // their listeners later, in initHeadView, after this binding has filled the fields.
    view = finder.findRequiredView(source, R.id.head_detail_works_ivAvatar, "field 'headDetailWorksIvAvatar'");
    target.headDetailWorksIvAvatar = finder.castView(view, R.id.head_detail_works_ivAvatar, "field 'headDetailWorksIvAvatar'");
    view = finder.findRequiredView(source, R.id.head_detail_works_tvTitle, "field 'headDetailWorksTvTitle'");
    target.headDetailWorksTvTitle = finder.castView(view, R.id.head_detail_works_tvTitle, "field 'headDetailWorksTvTitle'");
    view = finder.findRequiredView(source, R.id.head_detail_works_ivFollow, "field 'headDetailWorksIvFollow'");
    target.headDetailWorksIvFollow = finder.castView(view, R.id.head_detail_works_ivFollow, "field 'headDetailWorksIvFollow'");
    view = finder.findRequiredView(source, R.id.head_detail_works_tvSchool, "field 'headDetailWorksTvSchool'");
    target.headDetailWorksTvSchool = finder.castView(view, R.id.head_detail_works_tvSchool, "field 'headDetailWorksTvSchool'");
    view = finder.findRequiredView(source, R.id.head_detail_works_btnRead, "field 'headDetailWorksBtnRead'");
    target.headDetailWorksBtnRead = finder.castView(view, R.id.head_detail_works_btnRead, "field 'headDetailWorksBtnRead'");
    view = finder.findRequiredView(source, R.id.head_detail_works_tvListener, "field 'headDetailWorksTvListener'");
    target.headDetailWorksTvListener = finder.castView(view, R.id.head_detail_works_tvListener, "field 'headDetailWorksTvListener'");
    view = finder.findRequiredView(source, R.id.head_detail_works_tvCollectCount, "field 'headDetailWorksTvCollectCount'");
    target.headDetailWorksTvCollectCount = finder.castView(view, R.id.head_detail_works_tvCollectCount, "field 'headDetailWorksTvCollectCount'");
    view = finder.findRequiredView(source, R.id.head_detail_works_llCollect, "field 'headDetailWorksLlCollect'");
    target.headDetailWorksLlCollect = finder.castView(view, R.id.head_detail_works_llCollect, "field 'headDetailWorksLlCollect'");
    view = finder.findRequiredView(source, R.id.head_detail_works_ivReprint, "field 'headDetailWorksIvReprint'");
    target.headDetailWorksIvReprint = finder.castView(view, R.id.head_detail_works_ivReprint, "field 'headDetailWorksIvReprint'");
    // Ids here must match the header layout's resource names exactly as written, including the
    // ones whose prefixes differ from the rest; renaming one side without the other breaks
    // binding.
    view = finder.findRequiredView(source, R.id.head_space_detail_tvAllCount, "field 'headSpaceDetailTvAllCount'");
    target.headSpaceDetailTvAllCount = finder.castView(view, R.id.head_space_detail_tvAllCount, "field 'headSpaceDetailTvAllCount'");
    view = finder.findRequiredView(source, R.id.head_detail_works_tvContent, "field 'headDetailWorksTvContent'");
    target.headDetailWorksTvContent = finder.castView(view, R.id.head_detail_works_tvContent, "field 'headDetailWorksTvContent'");
    view = finder.findRequiredView(source, R.id.head_detail_works_tvTime, "field 'headDetailWorksTvTime'");
    target.headDetailWorksTvTime = finder.castView(view, R.id.head_detail_works_tvTime, "field 'headDetailWorksTvTime'");
    view = finder.findRequiredView(source, R.id.head_detail_works_ivGood, "field 'headDetailWorksIvGood'");
    target.headDetailWorksIvGood = finder.castView(view, R.id.head_detail_works_ivGood, "field 'headDetailWorksIvGood'");
    // The surface, play button, time labels, seek bar, buffering spinner and control bar serve the
    // activity's embedded player. They are bound even for media-style records, whose video frame
    // is hidden.
    view = finder.findRequiredView(source, R.id.head_detial_works_surfaceView, "field 'headDetialWorksSurfaceView'");
    target.headDetialWorksSurfaceView = finder.castView(view, R.id.head_detial_works_surfaceView, "field 'headDetialWorksSurfaceView'");
    view = finder.findRequiredView(source, R.id.head_detail_works_ivPauseOrPlay, "field 'headDetailWorksIvPauseOrPlay'");
    target.headDetailWorksIvPauseOrPlay = finder.castView(view, R.id.head_detail_works_ivPauseOrPlay, "field 'headDetailWorksIvPauseOrPlay'");
    view = finder.findRequiredView(source, R.id.head_detial_works_tvCurrentTime, "field 'headDetialWorksTvCurrentTime'");
    target.headDetialWorksTvCurrentTime = finder.castView(view, R.id.head_detial_works_tvCurrentTime, "field 'headDetialWorksTvCurrentTime'");
    view = finder.findRequiredView(source, R.id.head_detial_works_seekBar, "field 'headDetialWorksSeekBar'");
    target.headDetialWorksSeekBar = finder.castView(view, R.id.head_detial_works_seekBar, "field 'headDetialWorksSeekBar'");
    view = finder.findRequiredView(source, R.id.head_detial_works_tvTotalTime, "field 'headDetialWorksTvTotalTime'");
    target.headDetialWorksTvTotalTime = finder.castView(view, R.id.head_detial_works_tvTotalTime, "field 'headDetialWorksTvTotalTime'");
    view = finder.findRequiredView(source, R.id.head_detail_works_flVedio, "field 'headDetailWorksFlVedio'");
    target.headDetailWorksFlVedio = finder.castView(view, R.id.head_detail_works_flVedio, "field 'headDetailWorksFlVedio'");
    view = finder.findRequiredView(source, R.id.head_detail_works_pbBuffering, "field 'headDetailWorksPbBuffering'");
    target.headDetailWorksPbBuffering = finder.castView(view, R.id.head_detail_works_pbBuffering, "field 'headDetailWorksPbBuffering'");
    view = finder.findRequiredView(source, R.id.head_detail_works_llVideoControl, "field 'headDetailWorksllVideoControl'");
    target.headDetailWorksllVideoControl = finder.castView(view, R.id.head_detail_works_llVideoControl, "field 'headDetailWorksllVideoControl'");
    // The view pager is bound in every case; only media-style records give it an adapter.
    view = finder.findRequiredView(source, R.id.head_detail_works_viewPage, "field 'headDetailWorksViewPage'");
    target.headDetailWorksViewPage = finder.castView(view, R.id.head_detail_works_viewPage, "field 'headDetailWorksViewPage'");
  }

  /**
   * Keep this list in step with bind when adding or removing a header view.
   */
  @Override public void unbind(T target) {
    target.headDetailWorksIvAvatar = null;
    target.headDetailWorksTvTitle = null;
    target.headDetailWorksIvFollow = null;
    target.headDetailWorksTvSchool = null;
    target.headDetailWorksBtnRead = null;
    target.headDetailWorksTvListener = null;
    target.headDetailWorksTvCollectCount = null;
    target.headDetailWorksLlCollect = null;
    target.headDetailWorksIvReprint = null;
    target.headSpaceDetailTvAllCount = null;
    target.headDetailWorksTvContent = null;
    target.headDetailWorksTvTime = null;
    target.headDetailWorksIvGood = null;
    target.headDetialWorksSurfaceView = null;
    target.headDetailWorksIvPauseOrPlay = null;
    target.headDetialWorksTvCurrentTime = null;
    target.headDetialWorksSeekBar = null;
    target.headDetialWorksTvTotalTime = null;
    target.headDetailWorksFlVedio = null;
    target.headDetailWorksPbBuffering = null;
    target.headDetailWorksllVideoControl = null;
    target.headDetailWorksViewPage = null;
  }
}
