/*
 * Binds the twelve views of a recommendation row into a RecommendAdapter.ViewHolder by id and
 * nulls each field on unbind. There is one lookup and one cast per field, in the same order the
 * holder declares them.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class RecommendAdapter$ViewHolder$$ViewBinder<T extends RecommendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView stops binding with an error naming the quoted field when the row layout
        // lacks the id. castView then gives that view the field's declared type and raises a
        // similar error on a mismatch.
        view = finder.findRequiredView(source, R.id.item_recommend_ivPicture, "field 'itemRecommendIvPicture'");
        target.itemRecommendIvPicture = finder.castView(view, R.id.item_recommend_ivPicture, "field 'itemRecommendIvPicture'");
        view = finder.findRequiredView(source, R.id.item_recommend_tvTitle, "field 'itemRecommendTvTitle'");
        target.itemRecommendTvTitle = finder.castView(view, R.id.item_recommend_tvTitle, "field 'itemRecommendTvTitle'");
        view = finder.findRequiredView(source, R.id.item_recommend_tvHot, "field 'itemRecommendTvHot'");
        target.itemRecommendTvHot = finder.castView(view, R.id.item_recommend_tvHot, "field 'itemRecommendTvHot'");
        // The media icon is an ImageView, like the picture view above it, so both ids must point
        // at image views in the layout.
        view = finder.findRequiredView(source, R.id.item_recommend_ivMedia, "field 'itemRecommendIvMedia'");
        target.itemRecommendIvMedia = finder.castView(view, R.id.item_recommend_ivMedia, "field 'itemRecommendIvMedia'");
        view = finder.findRequiredView(source, R.id.item_recommend_tvAuthor, "field 'itemRecommendTvAuthor'");
        target.itemRecommendTvAuthor = finder.castView(view, R.id.item_recommend_tvAuthor, "field 'itemRecommendTvAuthor'");
        view = finder.findRequiredView(source, R.id.item_recommend_tvSchool, "field 'itemRecommendTvSchool'");
        target.itemRecommendTvSchool = finder.castView(view, R.id.item_recommend_tvSchool, "field 'itemRecommendTvSchool'");
        view = finder.findRequiredView(source, R.id.item_recommend_tvReadCount, "field 'itemRecommendTvReadCount'");
        target.itemRecommendTvReadCount = finder.castView(view, R.id.item_recommend_tvReadCount, "field 'itemRecommendTvReadCount'");
        view = finder.findRequiredView(source, R.id.item_recommend_tvCommentCount, "field 'itemRecommendTvCommentCount'");
        target.itemRecommendTvCommentCount = finder.castView(view, R.id.item_recommend_tvCommentCount, "field 'itemRecommendTvCommentCount'");
        // The read button is bound as a Button, and RecommendAdapter sets a click listener on it
        // on each bind.
        view = finder.findRequiredView(source, R.id.item_recommend_btnRead, "field 'itemRecommendBtnRead'");
        target.itemRecommendBtnRead = finder.castView(view, R.id.item_recommend_btnRead, "field 'itemRecommendBtnRead'");
        // The count row and the time row are both bound as LinearLayout. RecommendAdapter shows
        // the first and hides the second on each bind, while the time text still gets a reference
        // here.
        view = finder.findRequiredView(source, R.id.item_recommend_llCount, "field 'itemRecommendLlCount'");
        target.itemRecommendLlCount = finder.castView(view, R.id.item_recommend_llCount, "field 'itemRecommendLlCount'");
        view = finder.findRequiredView(source, R.id.item_recommend_tvTime, "field 'itemRecommendTvTime'");
        target.itemRecommendTvTime = finder.castView(view, R.id.item_recommend_tvTime, "field 'itemRecommendTvTime'");
        view = finder.findRequiredView(source, R.id.item_recommend_llTime, "field 'itemRecommendLlTime'");
        target.itemRecommendLlTime = finder.castView(view, R.id.item_recommend_llTime, "field 'itemRecommendLlTime'");
    }

    /**
     * Every field set in bind is cleared here, twelve in all, so the holder keeps no reference to
     * the row's views after unbinding. A field added to bind must also be added here.
     */
    @Override public void unbind(T target) {
        target.itemRecommendIvPicture = null;
        target.itemRecommendTvTitle = null;
        target.itemRecommendTvHot = null;
        target.itemRecommendIvMedia = null;
        target.itemRecommendTvAuthor = null;
        target.itemRecommendTvSchool = null;
        target.itemRecommendTvReadCount = null;
        target.itemRecommendTvCommentCount = null;
        target.itemRecommendBtnRead = null;
        target.itemRecommendLlCount = null;
        target.itemRecommendTvTime = null;
        target.itemRecommendLlTime = null;
    }
}
