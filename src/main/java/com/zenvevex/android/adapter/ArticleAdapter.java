/*
 * Lists articles under a filter header kept at position 0. The header shows the chosen grade or
 * category and the work type, and tapping it calls the listener. Each list position from 1 on maps
 * to the article one place earlier. The two setters and setNewData each redraw everything, so the
 * header and the rows stay current.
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
 * @item：文章
 * A filter header (chosen grade or category and work type; tapping it calls onSelect) above the
 * article rows: cover, title, author and reading count. Tapping a row opens the article.
 */
public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header's view type. Article rows use the default type, 0, so the two never clash.
     */
    private static final int FILTER_HEAD = 1;
    private Context context;
    private List<Article> results;
    private OnSelectArticleListener listener;
    /**
     * Null means no choice yet, and the header then shows the "all" label.
     */
    private String gradeOrCategory;
    private String workType;

    public ArticleAdapter(Context context, List<Article> results, OnSelectArticleListener listener) {
        this.context = context;
        this.results = results;
        this.listener = listener;
    }

    /**
     * The list is replaced by reference; the header row stays, since the count always adds one.
     */
    public void setNewData(List<Article> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    public void setGradeOrCategory(String gradeOrCategory) {
        this.gradeOrCategory = gradeOrCategory;
        notifyDataSetChanged();
    }

    public void setWorkType(String workType) {
        this.workType = workType;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header uses item_article_filter; every other row uses item_search_article.
        return viewType == FILTER_HEAD ? new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_filter, parent, false)) :
                new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_article, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            // With no grade chosen yet the header reads "all".
            if (gradeOrCategory == null) {
                ((HeadViewHolder) holder).tvGrade.setText(R.string.filter_all);
            } else {
                ((HeadViewHolder) holder).tvGrade.setText(gradeOrCategory);
            }
            ((HeadViewHolder) holder).tvWorkType.setText(workType);
            ((HeadViewHolder) holder).lnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is filtered here; choosing the filter is left entirely to the
                    // listener.
                    listener.onSelect();
                }
            });
        } else {
            // Shifts past the header row.
            Article article = results.get(position - 1);
            // With the header in front, position 1 shows results.get(0) and position 5 shows
            // results.get(4).
            Glide.with(context).load(article.cover_img).into(((ViewHolder) holder).ivPhoto);
            ((ViewHolder) holder).tvTitle.setText(article.title);
            ((ViewHolder) holder).tvAuthor.setText(context.getString(R.string.author, article.author));
            ((ViewHolder) holder).tvReadCount.setText(context.getString(R.string.read_count, String.valueOf(article.records_count)));
            ((ViewHolder) holder).lnRootView.setOnClickListener(new OnSelectListener(article));
        }
    }

    @Override
    public int getItemCount() {
        // One extra for the header, so an empty list still shows just the filter bar.
        return results.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is an article row.
        return position == 0 ? FILTER_HEAD : super.getItemViewType(position);
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lnFilter)
        LinearLayout lnFilter;
        @BindView(R.id.tvGrade)
        TextView tvGrade;
        @BindView(R.id.tvWorkType)
        TextView tvWorkType;

        HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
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

    /**
     * Opens ArticleDetailActivity with the held article as the "article" extra.
     */
    private class OnSelectListener implements View.OnClickListener {
        private Article article;

        OnSelectListener(Article article) {
            this.article = article;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            intent.putExtra("article", article);
            context.startActivity(intent);
        }
    }

    /**
     * 点击筛选栏
     */
    public interface OnSelectArticleListener {
        void onSelect();
    }
}
