/*
 * Wraps an inflated article card that shows a cover image and a title. setMedia binds an Article
 * to the card. Tapping the delete icon passes this wrapper to the listener, so its owner can
 * remove getView() from the container.
 */
package com.zenvevex.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.Article;

public class AttachView implements View.OnClickListener {

    private View rootView;//主视图
    private Context context;

    /**
     * Null until setMedia is called; the delete listener can read it to tell which article was
     * removed.
     */
    public Article article;

    private ImageView item_detail_attach_imgAttach;//文章封面
    private TextView item_detail_attach_tvAttach;//文章标题

    public interface AttachViewDeleteListener {
        void onDeleted(AttachView v);
    }
    private AttachViewDeleteListener attachViewDeleteListener;

    public AttachView(Context context, ViewGroup containerView, AttachViewDeleteListener attachViewDeleteListener) {
        this.attachViewDeleteListener = attachViewDeleteListener;
        this.context = context;
        // Inflating with attachToRoot false uses the container only for layout params, so the
        // caller must add getView() to it.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_article, containerView, false);
        rootView.findViewById(R.id.view_article_ivDelete).setOnClickListener(this);
        item_detail_attach_imgAttach = (ImageView) rootView.findViewById(R.id.view_article_iv);
        item_detail_attach_tvAttach = (TextView) rootView.findViewById(R.id.view_article_tvTitle);
    }

    /**
     * @param article 传值
     */
    public void setMedia(Article article) {
        this.article=article;
        Glide.with(context).load(article.cover_img).into(item_detail_attach_imgAttach);
        item_detail_attach_tvAttach.setText(article.title);
    }

    /**
     * 获取根视图
     */
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_article_ivDelete:
                if (attachViewDeleteListener != null) {
                    // Passes this wrapper rather than the clicked icon, so the listener knows
                    // which card to drop.
                    attachViewDeleteListener.onDeleted(this);
                }
                break;
        }
    }
}
