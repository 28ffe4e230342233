/*
 * Shows a list of Works as item_multiview tiles. A tap opens HomeWorkDetailActivity with that
 * Works as the "work" extra. onBindViewHolder chooses the tile content from the Works. With no
 * attachments it shows the first article's title and cover. Otherwise it hides the title and shows
 * the first attachment, with the video marker and a suffixed URL when that attachment is a video.
 * imgSecret and imgHomeWork are bound but not changed here.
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
import com.zenvevex.android.HomeWorkDetailActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.Works;

import java.util.List;

public class WorkItemAdapter extends RecyclerView.Adapter<WorkItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Backing list read directly by position; its size is the item count.
     */
    private List<Works> results;

    WorkItemAdapter(Context context, List<Works> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Works works = results.get(position);

        // In this branch the title and cover come from article 0, so the Works needs at least one
        // article.
        if (works.work_attachments.size() == 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            // Visibility is set in every branch because a recycled holder keeps whatever state the
            // previous item left.
            holder.imgVideoIndicator.setVisibility(View.GONE);
            holder.tvTitle.setText(works.articles.get(0).title);
            Glide.with(context).load(works.articles.get(0).cover_img).into(holder.imgAlbum);
        } else {
            holder.tvTitle.setVisibility(View.GONE);
            // Only the first attachment decides what the tile shows.
            if (works.work_attachments.get(0).is_video) {
                holder.imgVideoIndicator.setVisibility(View.VISIBLE);
                // For a video, a fixed query suffix is appended to the file URL before it is
                // loaded as the tile image.
                Glide.with(context).load(works.work_attachments.get(0).file_url + "?vframe/jpg/offset/1").into(holder.imgAlbum);
            } else {
                holder.imgVideoIndicator.setVisibility(View.GONE);
                Glide.with(context).load(works.work_attachments.get(0).file_url).into(holder.imgAlbum);
            }
        }
        // Attached on every bind, so the click opens the Works now at this position.
        holder.lnRootView.setOnClickListener(new OnSelectWorkListener(works));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgAlbum)
        ImageView imgAlbum;
        @BindView(R.id.imgSecret)
        ImageView imgSecret;
        @BindView(R.id.imgHomeWork)
        ImageView imgHomeWork;
        @BindView(R.id.imgVideoIndicator)
        ImageView imgVideoIndicator;
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        ViewHolder(View view) {
            super(view);
            // Fills the six annotated fields through the matching ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }

    private class OnSelectWorkListener implements View.OnClickListener {

        private Works works;

        OnSelectWorkListener(Works works) {
            this.works = works;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), HomeWorkDetailActivity.class);
            intent.putExtra("work",works);
            view.getContext().startActivity(intent);
        }
    }
}
