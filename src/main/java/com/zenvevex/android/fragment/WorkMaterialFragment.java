/*
 * Shows the article passed in the "article" argument: its cover loaded with Glide, its title, an
 * author line and its content.
 */
package com.zenvevex.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.Article;

/**
 * 作业素材：一篇文章，参数 "article"
 */
public class WorkMaterialFragment extends Fragment {
    @BindView(R.id.imgArticleAlbum)
    ImageView imgArticleAlbum;
    @BindView(R.id.tvArticleTitle)
    TextView tvArticleTitle;
    @BindView(R.id.tvAuthor)
    TextView tvAuthor;
    @BindView(R.id.tvArticleContent)
    TextView tvArticleContent;

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_work_material, container, false);
        }
        ButterKnife.bind(this, rootView);
        // The argument must be an Article; if it is missing, article is null and the next line
        // throws. The views are filled again on every onCreateView, even when rootView is reused.
        Article article = (Article) getArguments().getSerializable("article");
        Glide.with(this).load(article.cover_img).into(imgArticleAlbum);
        tvArticleTitle.setText(article.title);
        tvAuthor.setText(getString(R.string.author, article.author));
        tvArticleContent.setText(article.content);
        return rootView;
    }
}
