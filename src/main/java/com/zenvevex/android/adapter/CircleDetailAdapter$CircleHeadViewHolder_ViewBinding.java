/*
 * Binds the views of one circle-detail post holder. The constructor looks up 18 child views of the
 * inflated source by resource id and stores each, cast to its widget type, in the matching field
 * of the target holder. unbind later sets those same 18 fields to null. The binding keeps its own
 * reference to the holder, and clearing that reference is how unbind detects a second call, so the
 * order is construct once, then unbind at most once.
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

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class CircleDetailAdapter$CircleHeadViewHolder_ViewBinding<T extends CircleDetailAdapter.CircleHeadViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled; it becomes null once unbind has run, which marks the binding
   * as cleared.
   */
  protected T target;

  @UiThread
  public CircleDetailAdapter$CircleHeadViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here with an exception
    // naming the quoted field, instead of leaving a null field for a later bind to hit.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_photo_count, "field 'tvPhotoCount'", TextView.class);
    target.flPhoto = Utils.findRequiredViewAsType(source, R.id.fl_photo, "field 'flPhoto'", FrameLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvRetransmission = Utils.findRequiredViewAsType(source, R.id.tv_retransmission, "field 'tvRetransmission'", TextView.class);
    target.tvRetransmissionFrom = Utils.findRequiredViewAsType(source, R.id.tv_retransmissionFrom, "field 'tvRetransmissionFrom'", TextView.class);
    target.llRetransmission = Utils.findRequiredViewAsType(source, R.id.ll_retransmission, "field 'llRetransmission'", LinearLayout.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'", TextView.class);
    target.flTags = Utils.findRequiredViewAsType(source, R.id.fl_tags, "field 'flTags'", FrameLayout.class);
    target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'tvPraiseCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.flAddress = Utils.findRequiredViewAsType(source, R.id.fl_address, "field 'flAddress'", FrameLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.lnComment = Utils.findRequiredViewAsType(source, R.id.lnComment, "field 'lnComment'", LinearLayout.class);
    target.imgRetransmission = Utils.findRequiredViewAsType(source, R.id.imgRetransmission, "field 'imgRetransmission'", ImageView.class);
    target.lnPraise = Utils.findRequiredViewAsType(source, R.id.lnPraise, "field 'lnPraise'", LinearLayout.class);
    target.imgPraise = Utils.findRequiredViewAsType(source, R.id.imgPraise, "field 'imgPraise'", ImageView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", JCVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the reference already cleared and throws, rather than nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPhoto = null;
    target.tvPhotoCount = null;
    target.flPhoto = null;
    target.tvContent = null;
    target.tvRetransmission = null;
    target.tvRetransmissionFrom = null;
    target.llRetransmission = null;
    target.tvTags = null;
    target.flTags = null;
    target.tvPraiseCount = null;
    target.tvCommentCount = null;
    target.flAddress = null;
    target.tvAddress = null;
    target.lnComment = null;
    target.imgRetransmission = null;
    target.lnPraise = null;
    target.imgPraise = null;
    target.videoPlayer = null;

    // Cleared last, after every field, so the null check above only trips once all views have been
    // released.
    this.target = null;
  }
}
