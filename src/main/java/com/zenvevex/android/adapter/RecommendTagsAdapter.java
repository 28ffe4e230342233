/*
 * Renders recommended Tags as rows with a cover image, the tag name and its heat count. Tapping a
 * row opens FilterCircleActivity with the tag in the extra "tags". The constructor's context is
 * used for three things: it loads images through Glide, it resolves the count string, and it
 * starts the next screen.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.FilterCircleActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.Tags;

import java.util.List;

public class RecommendTagsAdapter extends RecyclerView.Adapter<RecommendTagsAdapter.ViewHolder> {
    private Context context;
    private List<Tags> results;

    public RecommendTagsAdapter(Context context, List<Tags> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the RecyclerView adds the row itself
        // and the layout params still come from the parent.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Tags result = results.get(position);
        // Glide loads cover_img in the background and puts it into the ImageView when ready; the
        // request is tied to the adapter's context.
        Glide.with(context).load(result.cover_img).into(holder.imgTagAlbum);
        holder.tvTagName.setText(result.name);
        // tag_heat is turned into text before formatting, for example 42 becomes "42" and is
        // inserted into the hot_count resource.
        holder.tvTagCount.setText(context.getString(R.string.hot_count, String.valueOf(result.tag_heat)));
        // A new listener is attached on every bind, so a recycled row always opens the tag it now
        // shows, not an earlier one.
        holder.lnRootView.setOnClickListener(new OnSelectTagListener(result));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    private class OnSelectTagListener implements View.OnClickListener {

        private Tags tags;

        OnSelectTagListener(Tags tags) {
            this.tags = tags;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, FilterCircleActivity.class);
            intent.putExtra("tags", tags);
            // The activity is started from the stored context, not from the clicked view.
            context.startActivity(intent);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgTagAlbum)
        ImageView imgTagAlbum;
        @BindView(R.id.tvTagName)
        TextView tvTagName;
        @BindView(R.id.tvTagCount)
        TextView tvTagCount;
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
