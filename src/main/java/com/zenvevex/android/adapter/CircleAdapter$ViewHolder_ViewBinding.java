/*
 * Binds the views of one circle feed row to the fields of a CircleAdapter.ViewHolder, and clears
 * them again, as a ButterKnife Unbinder. The constructor looks up nineteen view IDs in the row's
 * root view and casts each one to its field's type. unbind nulls the same nineteen fields and then
 * drops the target, so a second unbind call throws. The constructor has to run before any of the
 * holder's view fields are read.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class CircleAdapter$ViewHolder_ViewBinding<T extends CircleAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being filled. It is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each findRequiredViewAsType call throws if the ID is not found under source or the view is not
   * of the given class. The quoted field name is only used in that error message.
   */
  @UiThread
  public CircleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.viewIvAvatar = Utils.findRequiredViewAsType(source, R.id.view_iv_avatar, "field 'viewIvAvatar'", CircleImageView.class);
    target.viewTvName = Utils.findRequiredViewAsType(source, R.id.view_tv_name, "field 'viewTvName'", TextView.class);
    target.viewTvSchool = Utils.findRequiredViewAsType(source, R.id.view_tv_school, "field 'viewTvSchool'", TextView.class);
    target.viewTvTime = Utils.findRequiredViewAsType(source, R.id.view_tv_time, "field 'viewTvTime'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_photo_count, "field 'tvPhotoCount'", TextView.class);
    target.flPhoto = Utils.findRequiredViewAsType(source, R.id.fl_photo, "field 'flPhoto'", FrameLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvRetransmission = Utils.findRequiredViewAsType(source, R.id.tv_retransmission, "field 'tvRetransmission'", TextView.class);
    target.tvRetransmissionFrom = Utils.findRequiredViewAsType(source, R.id.tv_retransmissionFrom, "field 'tvRetransmissionFrom'", TextView.class);
    target.llRetransmission = Utils.findRequiredViewAsType(source, R.id.ll_retransmission, "field 'llRetransmission'", LinearLayout.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'", TextView.class);
    target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'tvPraiseCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.flTags = Utils.findRequiredViewAsType(source, R.id.fl_tags, "field 'flTags'", FrameLayout.class);
    // lnRootView and lnPraise are the two views whose IDs CircleAdapter's click listener switches
    // on, so their IDs must stay distinct.
    target.lnRootView = Utils.findRequiredViewAsType(source, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
    target.lnPraise = Utils.findRequiredViewAsType(source, R.id.lnPraise, "field 'lnPraise'", LinearLayout.class);
    target.imgPraise = Utils.findRequiredViewAsType(source, R.id.imgPraise, "field 'imgPraise'", ImageView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", JCVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewIvAvatar = null;
    target.viewTvName = null;
    target.viewTvSchool = null;
    target.viewTvTime = null;
    target.ivPhoto = null;
    target.tvPhotoCount = null;
    target.flPhoto = null;
    target.tvContent = null;
    target.tvRetransmission = null;
    target.tvRetransmissionFrom = null;
    target.llRetransmission = null;
    target.tvTags = null;
    target.tvPraiseCount = null;
    target.tvCommentCount = null;
    target.flTags = null;
    target.lnRootView = null;
    target.lnPraise = null;
    target.imgPraise = null;
    target.videoPlayer = null;

    this.target = null;
  }
}
