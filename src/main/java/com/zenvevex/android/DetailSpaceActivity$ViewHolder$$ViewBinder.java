/*
 * Fills the header ViewHolder's fields with the views found in the header layout passed as source,
 * one required id lookup per field, and clears them again on unbind. The activity builds the
 * holder from the inflated header right after inflating it, and only then reads these fields to
 * show the post's author, media, tags and counts. Because every lookup is required, the header
 * layout must contain all twenty-three ids.
 */
package com.zenvevex.android;

import android.view.View;

import butterknife.ButterKnife;

public class DetailSpaceActivity$ViewHolder$$ViewBinder<T extends DetailSpaceActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step finds the view under one id inside source and casts it to the type of the field it
   * fills. The quoted field name is the text attached to the lookup, so a failure points to the
   * field that could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The activity also registers itself as click listener on the avatar, and it tells this click
    // apart from the others by the same id.
    view = finder.findRequiredView(source, R.id.head_space_detail_ivAvatar, "field 'headSpaceDetailIvAvatar'");
    target.headSpaceDetailIvAvatar = finder.castView(view, R.id.head_space_detail_ivAvatar, "field 'headSpaceDetailIvAvatar'");
    view = finder.findRequiredView(source, R.id.head_space_detail_tvTitle, "field 'headSpaceDetailTvTitle'");
    target.headSpaceDetailTvTitle = finder.castView(view, R.id.head_space_detail_tvTitle, "field 'headSpaceDetailTvTitle'");
    view = finder.findRequiredView(source, R.id.head_space_detail_tvSchool, "field 'headSpaceDetailTvSchool'");
    target.headSpaceDetailTvSchool = finder.castView(view, R.id.head_space_detail_tvSchool, "field 'headSpaceDetailTvSchool'");
    // The time text and the follow icon further down are shown in turn: when the follow icon is
    // hidden, the time becomes visible, and the reverse.
    view = finder.findRequiredView(source, R.id.head_space_detail_tvTime, "field 'headSpaceDetailTvTime'");
    target.headSpaceDetailTvTime = finder.castView(view, R.id.head_space_detail_tvTime, "field 'headSpaceDetailTvTime'");
    // The photo sits inside the photo frame bound below. The activity hides that whole frame when
    // the first attachment is a video and shows the video player instead.
    view = finder.findRequiredView(source, R.id.head_space_detail_ivPhoto, "field 'headSpaceDetailIvPhoto'");
    target.headSpaceDetailIvPhoto = finder.castView(view, R.id.head_space_detail_ivPhoto, "field 'headSpaceDetailIvPhoto'");
    view = finder.findRequiredView(source, R.id.head_space_detail_tvContent, "field 'headSpaceDetailTvContent'");
    target.headSpaceDetailTvContent = finder.castView(view, R.id.head_space_detail_tvContent, "field 'headSpaceDetailTvContent'");
    view = finder.findRequiredView(source, R.id.head_space_detail_tvReprint, "field 'headSpaceDetailTvReprint'");
    target.headSpaceDetailTvReprint = finder.castView(view, R.id.head_space_detail_tvReprint, "field 'headSpaceDetailTvReprint'");
    view = finder.findRequiredView(source, R.id.head_space_detail_tvFrom, "field 'headSpaceDetailTvFrom'");
    target.headSpaceDetailTvFrom = finder.castView(view, R.id.head_space_detail_tvFrom, "field 'headSpaceDetailTvFrom'");
    view = finder.findRequiredView(source, R.id.head_space_detail_tvLocation, "field 'headSpaceDetailTvLocation'");
    target.headSpaceDetailTvLocation = finder.castView(view, R.id.head_space_detail_tvLocation, "field 'headSpaceDetailTvLocation'");
    // The activity rewrites this like count after every successful like or unlike, using its own
    // running count.
    view = finder.findRequiredView(source, R.id.head_space_detail_tvLikeCount, "field 'headSpaceDetailTvLikeCount'");
    target.headSpaceDetailTvLikeCount = finder.castView(view, R.id.head_space_detail_tvLikeCount, "field 'headSpaceDetailTvLikeCount'");
    view = finder.findRequiredView(source, R.id.head_space_detail_ivReprint, "field 'headSpaceDetailIvReprint'");
    target.headSpaceDetailIvReprint = finder.castView(view, R.id.head_space_detail_ivReprint, "field 'headSpaceDetailIvReprint'");
    view = finder.findRequiredView(source, R.id.head_space_detail_tvTag, "field 'headSpaceDetailTvTag'");
    target.headSpaceDetailTvTag = finder.castView(view, R.id.head_space_detail_tvTag, "field 'headSpaceDetailTvTag'");
    // The total count shows the number of comments, while the count bound later shows how many
    // attachments the post has.
    view = finder.findRequiredView(source, R.id.head_space_detail_tvAllCount, "field 'headSpaceDetailTvAllCount'");
    target.headSpaceDetailTvAllCount = finder.castView(view, R.id.head_space_detail_tvAllCount, "field 'headSpaceDetailTvAllCount'");
    view = finder.findRequiredView(source, R.id.head_space_llTags, "field 'headSpaceLlTags'");
    target.headSpaceLlTags = finder.castView(view, R.id.head_space_llTags, "field 'headSpaceLlTags'");
    view = finder.findRequiredView(source, R.id.head_space_detail_llReprint, "field 'headSpaceDetailLlReprint'");
    target.headSpaceDetailLlReprint = finder.castView(view, R.id.head_space_detail_llReprint, "field 'headSpaceDetailLlReprint'");
    view = finder.findRequiredView(source, R.id.head_space_detail_llGood, "field 'headSpaceDetailLlGood'");
    target.headSpaceDetailLlGood = finder.castView(view, R.id.head_space_detail_llGood, "field 'headSpaceDetailLlGood'");
    // The like icon is swapped between two images, depending on whether the current user has liked
    // the post.
    view = finder.findRequiredView(source, R.id.head_space_detail_ivGood, "field 'headSpaceDetailIvGood'");
    target.headSpaceDetailIvGood = finder.castView(view, R.id.head_space_detail_ivGood, "field 'headSpaceDetailIvGood'");
    view = finder.findRequiredView(source, R.id.head_space_detail_ivFollow, "field 'headSpaceDetailIvFollow'");
    target.headSpaceDetailIvFollow = finder.castView(view, R.id.head_space_detail_ivFollow, "field 'headSpaceDetailIvFollow'");
    view = finder.findRequiredView(source, R.id.head_space_detail_divView, "field 'headSpaceDetailDivView'");
    // There is no cast here because the field's declared type is plain View, so the found view is
    // assigned as it is.
    target.headSpaceDetailDivView = view;
    view = finder.findRequiredView(source, R.id.head_space_detail_flPhoto, "field 'headSpaceDetailFlPhoto'");
    target.headSpaceDetailFlPhoto = finder.castView(view, R.id.head_space_detail_flPhoto, "field 'headSpaceDetailFlPhoto'");
    // The attachment count and its background image are both hidden when the post has exactly one
    // image.
    view = finder.findRequiredView(source, R.id.head_space_detail_tvCount, "field 'headSpaceDetailTvCount'");
    target.headSpaceDetailTvCount = finder.castView(view, R.id.head_space_detail_tvCount, "field 'headSpaceDetailTvCount'");
    view = finder.findRequiredView(source, R.id.head_space_detail_ivCountBack, "field 'headSpaceDetailIvCountBack'");
    target.headSpaceDetailIvCountBack = finder.castView(view, R.id.head_space_detail_ivCountBack, "field 'headSpaceDetailIvCountBack'");
    // The activity also looks this player up a second time by the same id, and uses that local
    // reference when it sets up the video.
    view = finder.findRequiredView(source, R.id.head_space_JCVideoPlayerStandard, "field 'jCVideoPlayerStandard'");
    target.jCVideoPlayerStandard = finder.castView(view, R.id.head_space_JCVideoPlayerStandard, "field 'jCVideoPlayerStandard'");
  }

  /**
   * Nulls all twenty-three fields that bind assigned, so the holder stops referring to the
   * header's views. The list here must stay in step with bind.
   */
  @Override public void unbind(T target) {
    target.headSpaceDetailIvAvatar = null;
    target.headSpaceDetailTvTitle = null;
    target.headSpaceDetailTvSchool = null;
    target.headSpaceDetailTvTime = null;
    target.headSpaceDetailIvPhoto = null;
    target.headSpaceDetailTvContent = null;
    target.headSpaceDetailTvReprint = null;
    target.headSpaceDetailTvFrom = null;
    target.headSpaceDetailTvLocation = null;
    target.headSpaceDetailTvLikeCount = null;
    target.headSpaceDetailIvReprint = null;
    target.headSpaceDetailTvTag = null;
    target.headSpaceDetailTvAllCount = null;
    target.headSpaceLlTags = null;
    target.headSpaceDetailLlReprint = null;
    target.headSpaceDetailLlGood = null;
    target.headSpaceDetailIvGood = null;
    target.headSpaceDetailIvFollow = null;
    target.headSpaceDetailDivView = null;
    target.headSpaceDetailFlPhoto = null;
    target.headSpaceDetailTvCount = null;
    target.headSpaceDetailIvCountBack = null;
    target.jCVideoPlayerStandard = null;
  }
}
