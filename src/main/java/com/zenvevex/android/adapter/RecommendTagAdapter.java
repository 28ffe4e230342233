/*
 * Lists Tags as rows with a cover image, a name and a heat count. getView inflates a row once,
 * keeps its ViewHolder in the view tag for reuse, and fills all three views on every call.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Tags;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendTagAdapter extends LAdapter {
    /**
     * getInstance returns the library's single loader, shared with the other adapters that call
     * it.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public RecommendTagAdapter(List<? extends LEntity> lEntitys) {
        super(lEntitys);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommend_tag, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        Tags tags = (Tags) lEntities.get(i);
        // The shared loader loads the cover from cover_img into the row's image view on each bind.
        imageLoader.displayImage(tags.cover_img, holder.itemRecommendTagIv);
        // tag_heat is passed as a format argument to the tag_count string resource, so the
        // resource text decides how the number appears.
        holder.itemRecommendTagTvTagCount.setText(view.getContext().getString(R.string.tag_count, tags.tag_heat));
        holder.itemRecommendTagTvTagName.setText(tags.name);
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.item_recommend_tag_iv)
        ImageView itemRecommendTagIv;
        @Bind(R.id.item_recommend_tag_tvTagName)
        TextView itemRecommendTagTvTagName;
        @Bind(R.id.item_recommend_tag_tvTagCount)
        TextView itemRecommendTagTvTagCount;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
