/*
 * Binds a list of Article to RecyclerView rows. onCreateViewHolder inflates item_search_article
 * and ButterKnife fills a ViewHolder from it, and onBindViewHolder copies the article at that
 * position into the row's views. Each row's click starts ArticleDetailActivity with that article
 * as the "article" extra. The list is kept as given and not copied, so getItemCount always reads
 * its current size.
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
import com.zenvevex.android.ArticleDetailActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.Article;

import java.util.List;

/**
 * Articles found by a search: cover, title, author and reading count. Tapping a row opens the
 * article.
 */
public class SearchArticleAdapter extends RecyclerView.Adapter<SearchArticleAdapter.ViewHolder> {

    private Context context;
    /**
     * Row order is list order: row n shows results.get(n).
     */
    private List<Article> results;

    public SearchArticleAdapter(Context context, List<Article> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_article, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Article article = results.get(position);
        // Glide loads cover_img into the row's ImageView. When a row is recycled, the new request
        // for the same ImageView takes the place of the old one.
        Glide.with(context).load(article.cover_img).into(holder.ivPhoto);
        holder.tvTitle.setText(article.title);
        holder.tvAuthor.setText(context.getString(R.string.author, article.author));
        // records_count is converted to a String before formatting, so the read_count placeholder
        // receives text rather than a number.
        holder.tvReadCount.setText(context.getString(R.string.read_count, String.valueOf(article.records_count)));
        // A new listener is attached on every bind. A recycled row therefore opens the article it
        // shows now, not the one it was first bound to.
        holder.lnRootView.setOnClickListener(new OnSelectListener(article));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class OnSelectListener implements View.OnClickListener {
        private Article article;

        OnSelectListener(Article article) {
            this.article = article;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            // ArticleContentFragment reads the article back from the activity intent under this
            // same "article" key.
            intent.putExtra("article", article);
            context.startActivity(intent);
        }
    }
}
