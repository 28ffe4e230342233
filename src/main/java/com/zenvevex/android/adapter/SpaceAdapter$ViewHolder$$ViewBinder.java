/*
 * Binds a SpaceAdapter.ViewHolder's widget fields to the views of an inflated row by resource id,
 * and clears them again. bind walks a fixed list of ids, looks each one up under the source view
 * through the ButterKnife Finder, casts it to the field's declared type and assigns it; unbind
 * sets the same fields back to null. Each field assigned in bind has a matching null assignment in
 * unbind, so adding or removing a bound widget means editing both methods and the matching @Bind
 * field in ViewHolder.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed on T, so it serves ViewHolder or any subclass of it; the fields it writes have no access
 * modifier in ViewHolder, which is why this class must sit in the same package.
 */
public class SpaceAdapter$ViewHolder$$ViewBinder<T extends SpaceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first requires the view to exist under source and then casts it. The quoted
   * field description appears only in the error ButterKnife raises when an id is missing from the
   * layout or the found view has the wrong type, so a layout change that drops or retypes one of
   * these ids fails here at bind time rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_space_ivAvatar, "field 'itemSpaceIvAvatar'");
    target.itemSpaceIvAvatar = (CircleImageView) finder.castView(view, R.id.item_space_ivAvatar, "field 'itemSpaceIvAvatar'");
    view = (View) finder.findRequiredView(source, R.id.item_space_tvTitle, "field 'itemSpaceTvTitle'");
    target.itemSpaceTvTitle = (TextView) finder.castView(view, R.id.item_space_tvTitle, "field 'itemSpaceTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.item_space_tvSchool, "field 'itemSpaceTvSchool'");
    target.itemSpaceTvSchool = (TextView) finder.castView(view, R.id.item_space_tvSchool, "field 'itemSpaceTvSchool'");
    view = (View) finder.findRequiredView(source, R.id.item_space_tvTime, "field 'itemSpaceTvTime'");
    target.itemSpaceTvTime = (TextView) finder.castView(view, R.id.item_space_tvTime, "field 'itemSpaceTvTime'");
    view = (View) finder.findRequiredView(source, R.id.item_space_ivPicture, "field 'itemSpaceIvPicture'");
    target.itemSpaceIvPicture = (ImageView) finder.castView(view, R.id.item_space_ivPicture, "field 'itemSpaceIvPicture'");
    view = (View) finder.findRequiredView(source, R.id.item_space_fl, "field 'itemSpaceFl'");
    target.itemSpaceFl = (FrameLayout) finder.castView(view, R.id.item_space_fl, "field 'itemSpaceFl'");
    view = (View) finder.findRequiredView(source, R.id.item_space_tvContent, "field 'itemSpaceTvContent'");
    target.itemSpaceTvContent = (TextView) finder.castView(view, R.id.item_space_tvContent, "field 'itemSpaceTvContent'");
    view = (View) finder.findRequiredView(source, R.id.item_space_tvReprint, "field 'itemSpaceTvReprint'");
    target.itemSpaceTvReprint = (TextView) finder.castView(view, R.id.item_space_tvReprint, "field 'itemSpaceTvReprint'");
    view = (View) finder.findRequiredView(source, R.id.item_space_tvFrom, "field 'itemSpaceTvFrom'");
    target.itemSpaceTvFrom = (TextView) finder.castView(view, R.id.item_space_tvFrom, "field 'itemSpaceTvFrom'");
    view = (View) finder.findRequiredView(source, R.id.item_space_llReprint, "field 'itemSpaceLlReprint'");
    target.itemSpaceLlReprint = (LinearLayout) finder.castView(view, R.id.item_space_llReprint, "field 'itemSpaceLlReprint'");
    view = (View) finder.findRequiredView(source, R.id.item_space_tvTag, "field 'itemSpaceTvTag'");
    target.itemSpaceTvTag = (TextView) finder.castView(view, R.id.item_space_tvTag, "field 'itemSpaceTvTag'");
    view = (View) finder.findRequiredView(source, R.id.item_space_tvMessageCount, "field 'itemSpaceTvMessageCount'");
    target.itemSpaceTvMessageCount = (TextView) finder.castView(view, R.id.item_space_tvMessageCount, "field 'itemSpaceTvMessageCount'");
    view = (View) finder.findRequiredView(source, R.id.item_space_llMessage, "field 'itemSpaceLlMessage'");
    target.itemSpaceLlMessage = (LinearLayout) finder.castView(view, R.id.item_space_llMessage, "field 'itemSpaceLlMessage'");
    view = (View) finder.findRequiredView(source, R.id.item_space_tvCollectCount, "field 'itemSpaceTvCollectCount'");
    target.itemSpaceTvCollectCount = (TextView) finder.castView(view, R.id.item_space_tvCollectCount, "field 'itemSpaceTvCollectCount'");
    view = (View) finder.findRequiredView(source, R.id.item_space_llCollect, "field 'itemSpaceLlCollect'");
    target.itemSpaceLlCollect = (LinearLayout) finder.castView(view, R.id.item_space_llCollect, "field 'itemSpaceLlCollect'");
    view = (View) finder.findRequiredView(source, R.id.item_space_ivReprint, "field 'itemSpaceIvReprint'");
    target.itemSpaceIvReprint = (ImageView) finder.castView(view, R.id.item_space_ivReprint, "field 'itemSpaceIvReprint'");
    view = (View) finder.findRequiredView(source, R.id.item_space_ivBackground, "field 'itemSpaceIvBackground'");
    target.itemSpaceIvBackground = (ImageView) finder.castView(view, R.id.item_space_ivBackground, "field 'itemSpaceIvBackground'");
    // The mask is declared as a plain View, so the found view is assigned directly with no cast
    // step.
    view = (View) finder.findRequiredView(source, R.id.item_space_mask, "field 'itemSpaceMask'");
    target.itemSpaceMask = view;
    view = (View) finder.findRequiredView(source, R.id.item_space_ivPicture1, "field 'itemSpaceIvPicture1'");
    target.itemSpaceIvPicture1 = (CircleImageView) finder.castView(view, R.id.item_space_ivPicture1, "field 'itemSpaceIvPicture1'");
    view = (View) finder.findRequiredView(source, R.id.item_space_ivTag, "field 'itemSpaceIvTag'");
    target.itemSpaceIvTag = (ImageView) finder.castView(view, R.id.item_space_ivTag, "field 'itemSpaceIvTag'");
    // This id has a different prefix from the others, yet it is still required, so the item_space
    // layout must contain a view with this id or binding fails.
    view = (View) finder.findRequiredView(source, R.id.item_child_say_ivGood, "field 'itemChildSayIvGood'");
    target.itemChildSayIvGood = (ImageView) finder.castView(view, R.id.item_child_say_ivGood, "field 'itemChildSayIvGood'");
  }

  /**
   * Releases the same fields bind set, in the same order; after this call every widget field on
   * target is null, so the holder must be bound again before it displays anything.
   */
  @Override public void unbind(T target) {
    target.itemSpaceIvAvatar = null;
    target.itemSpaceTvTitle = null;
    target.itemSpaceTvSchool = null;
    target.itemSpaceTvTime = null;
    target.itemSpaceIvPicture = null;
    target.itemSpaceFl = null;
    target.itemSpaceTvContent = null;
    target.itemSpaceTvReprint = null;
    target.itemSpaceTvFrom = null;
    target.itemSpaceLlReprint = null;
    target.itemSpaceTvTag = null;
    target.itemSpaceTvMessageCount = null;
    target.itemSpaceLlMessage = null;
    target.itemSpaceTvCollectCount = null;
    target.itemSpaceLlCollect = null;
    target.itemSpaceIvReprint = null;
    target.itemSpaceIvBackground = null;
    target.itemSpaceMask = null;
    target.itemSpaceIvPicture1 = null;
    target.itemSpaceIvTag = null;
    target.itemChildSayIvGood = null;
  }
}
