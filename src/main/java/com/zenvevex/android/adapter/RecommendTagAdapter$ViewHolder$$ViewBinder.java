/*
 * Binds the cover image, tag name and tag count views of a RecommendTagAdapter.ViewHolder by id
 * and clears all three on unbind.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class RecommendTagAdapter$ViewHolder$$ViewBinder<T extends RecommendTagAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id, or a view of another type, stops binding with an error that names the
        // quoted field. The tag layout must therefore define all three ids with matching view
        // types.
        view = finder.findRequiredView(source, R.id.item_recommend_tag_iv, "field 'itemRecommendTagIv'");
        target.itemRecommendTagIv = finder.castView(view, R.id.item_recommend_tag_iv, "field 'itemRecommendTagIv'");
        view = finder.findRequiredView(source, R.id.item_recommend_tag_tvTagName, "field 'itemRecommendTagTvTagName'");
        target.itemRecommendTagTvTagName = finder.castView(view, R.id.item_recommend_tag_tvTagName, "field 'itemRecommendTagTvTagName'");
        view = finder.findRequiredView(source, R.id.item_recommend_tag_tvTagCount, "field 'itemRecommendTagTvTagCount'");
        target.itemRecommendTagTvTagCount = finder.castView(view, R.id.item_recommend_tag_tvTagCount, "field 'itemRecommendTagTvTagCount'");
    }

    /**
     * Nulling each field drops the holder's hold on the row's views.
     */
    @Override public void unbind(T target) {
        target.itemRecommendTagIv = null;
        target.itemRecommendTagTvTagName = null;
        target.itemRecommendTagTvTagCount = null;
    }
}
