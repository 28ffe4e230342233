/*
 * Shows image-only tiles in item_multiview from one of two lists, chosen by type. For
 * "record_work" it loads each Article's cover; for any other value it loads each Attachments file
 * URL. The title and count views are hidden on every bind, and the tiles get no click handler.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Attachments;

import java.util.List;

/**
 * 家长作品adapter
 */
public class WorkParentAdapter extends RecyclerView.Adapter<WorkParentAdapter.ViewHolder> {

    private Context context;
    private List<Article> articles;
    /**
     * List used when type is not "record_work"; it may be null when articles is set.
     */
    private List<Attachments> attachments;
    /**
     * Selects which list onBindViewHolder reads. It must not be null, since equals is called on
     * it.
     */
    private String type;

    WorkParentAdapter(Context context, List<Article> articles, List<Attachments> attachments, String type) {
        this.context = context;
        this.articles = articles;
        this.attachments = attachments;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Hidden on every bind so a recycled holder never shows them.
        holder.flCount.setVisibility(View.GONE);
        holder.tvTitle.setVisibility(View.GONE);

        if (type.equals("record_work")) {
            // Indexed by position, so articles must hold at least as many items as getItemCount
            // reports.
            Article article = articles.get(position);
            Glide.with(context).load(article.cover_img).into(holder.imgAlbum);
        } else {
            Attachments attachment = attachments.get(position);
            // Attachment tiles load file_url as is, with no video marker or suffix.
            Glide.with(context).load(attachment.file_url).into(holder.imgAlbum);
        }

    }

    @Override
    public int getItemCount() {
        // Counts articles whenever it is non-null, otherwise attachments. For example, articles
        // null with 4 attachments gives 4 rows.
        return articles == null ? attachments.size() : articles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgAlbum)
        ImageView imgAlbum;
        @BindView(R.id.imgSecret)
        ImageView imgSecret;
        @BindView(R.id.imgHomeWork)
        ImageView imgHomeWork;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.flCount)
        FrameLayout flCount;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
