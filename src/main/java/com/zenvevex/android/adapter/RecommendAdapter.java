/*
 * Renders each Records entry as a recommendation row with title, author, school, read and comment
 * counts and a picture. Taps on the row's read button are routed by the current user's login state
 * and role. getView reuses one ViewHolder per row through the view tag and resets every visibility
 * it touches, because rows come back recycled from other positions. Each OnReadingListener holds
 * the entry from the bind that created it.
 */
package com.zenvevex.android.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.ReadingActivity;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Records;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.zalvarel.lutil.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendAdapter extends LAdapter {
    ImageLoader imageLoader = ImageLoader.getInstance();

    public RecommendAdapter(List<? extends LEntity> lEntitys) {
        super(lEntitys);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommend, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        Records result = (Records) lEntities.get(i);
        // The count row is always shown and the time row always hidden here. Setting both on each
        // bind keeps a recycled row from carrying another position's layout.
        holder.itemRecommendLlCount.setVisibility(View.VISIBLE);
        holder.itemRecommendLlTime.setVisibility(View.GONE);

        holder.itemRecommendTvTitle.setText(result.article.title);
        holder.itemRecommendTvAuthor.setText(result.user.name);
        holder.itemRecommendTvSchool.setText(result.user.school_full_name);
        // The counts are numbers, so they go through String.valueOf first. Passing an int straight
        // to setText would be read as a string resource id.
        holder.itemRecommendTvReadCount.setText(String.valueOf(result.view_count));
        holder.itemRecommendTvCommentCount.setText(String.valueOf(result.comments_count));
        // Image
        if (result.style.equals("video")) {
            imageLoader.displayImage(result.file_url + "?vframe/jpg/offset/1/w/480/h/360", holder.itemRecommendIvPicture);
        } else {
            imageLoader.displayImage(result.article.cover_img, holder.itemRecommendIvPicture);
        }
        // tvHot
        if (result.is_hot) {
            holder.itemRecommendTvHot.setVisibility(View.VISIBLE);
        } else {
            holder.itemRecommendTvHot.setVisibility(View.GONE);
        }
        // ivMedia
        if (result.style.equals("video")) {
            holder.itemRecommendIvMedia.setVisibility(View.VISIBLE);
        } else {
            holder.itemRecommendIvMedia.setVisibility(View.GONE);
        }
        // listener
        holder.itemRecommendBtnRead.setOnClickListener(new OnReadingListener(result));
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.item_recommend_ivPicture)
        ImageView itemRecommendIvPicture;
        @Bind(R.id.item_recommend_tvTitle)
        TextView itemRecommendTvTitle;
        @Bind(R.id.item_recommend_tvHot)
        TextView itemRecommendTvHot;
        @Bind(R.id.item_recommend_ivMedia)
        ImageView itemRecommendIvMedia;
        @Bind(R.id.item_recommend_tvAuthor)
        TextView itemRecommendTvAuthor;
        @Bind(R.id.item_recommend_tvSchool)
        TextView itemRecommendTvSchool;
        @Bind(R.id.item_recommend_tvReadCount)
        TextView itemRecommendTvReadCount;
        @Bind(R.id.item_recommend_tvCommentCount)
        TextView itemRecommendTvCommentCount;
        @Bind(R.id.item_recommend_btnRead)
        Button itemRecommendBtnRead;
        @Bind(R.id.item_recommend_llCount)
        LinearLayout itemRecommendLlCount;
        @Bind(R.id.item_recommend_tvTime)
        TextView itemRecommendTvTime;
        @Bind(R.id.item_recommend_llTime)
        LinearLayout itemRecommendLlTime;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class OnReadingListener implements View.OnClickListener {
        Records result;

        OnReadingListener(Records result) {
            this.result = result;
        }

        @Override
        public void onClick(View view) {
            // With nobody signed in, the button opens LoginActivity. A user whose role name is
            // "parent" gets a toast instead, and every other role opens ReadingActivity with the
            // bound article as the "article" extra.
            if (MyApplication.currentUser == null) {
                view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
            } else if (MyApplication.currentUser.role.name.equals("parent")) {
                ToastUtil.show(R.string.toast_not_read_permision);
            } else {
                Intent intent = new Intent(view.getContext(), ReadingActivity.class);
                intent.putExtra("article", result.article);
                view.getContext().startActivity(intent);
            }
        }
    }
}
