/*
 * Shows one article's title, author and text in a ScrollView, and answers the host's scroll and
 * fling calls through that ScrollView. The article comes from setArticle when it was called before
 * the view was created, otherwise from the hosting activity's "article" extra.
 */
package com.zenvevex.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.fragment.base.BaseFragment;

/**
 * 文章原文
 */
public class ArticleContentFragment extends BaseFragment {
    @BindView(R.id.scrollContent)
    ScrollView scrollContent;
    @BindView(R.id.tvArticleTitle)
    TextView tvArticleTitle;
    @BindView(R.id.tvAuthor)
    TextView tvAuthor;
    @BindView(R.id.tvArticleContent)
    TextView tvArticleContent;

    private View rootView;
    private Article article;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is kept across view recreations and reused. Binding and filling still
        // run every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_article_content, container, false);
        }
        ButterKnife.bind(this, rootView);
        // 没有调用 setArticle 时取页面传入的文章
        if (article == null) {
            article = (Article) getActivity().getIntent().getSerializableExtra("article");
        }
        // setArticle or the intent extra must supply a non-null Article before this point.
        tvArticleTitle.setText(article.title);
        tvAuthor.setText(getString(R.string.author, article.author));
        tvArticleContent.setText(article.content);
        return rootView;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false until onCreateView has bound scrollContent.
        return scrollContent != null && scrollContent.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (scrollContent != null) {
            // The fling distance y is passed on as pixels for the content to scroll.
            scrollContent.smoothScrollBy(0, y);
        }
    }
}
