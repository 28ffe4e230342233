/*
 * Lists Comments as rows showing the author's avatar, name and school, a time text from
 * DateUtil.calculate, and the comment content. Both getItemCount and onBindViewHolder read the
 * list held from the constructor or from setNewData directly by position. That list must therefore
 * be non-null before the RecyclerView asks for items.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.Comments;
import com.zenvevex.android.utils.DateUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @item：评论
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private Context context;
    private List<Comments> results;

    public CommentAdapter(Context context, List<Comments> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * Replaces the whole list and asks the RecyclerView to rebind every row.
     */
    public void setNewData(List<Comments> results) {
        this.results=results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comments comments = results.get(position);
        Glide.with(context).load(comments.user.avatar).into(holder.viewIvAvatar);
        holder.viewTvName.setText(comments.user.name);
        // created_at is passed to DateUtil.calculate unchanged, and the row shows whatever text
        // that helper returns.
        holder.viewTvTime.setText(DateUtil.calculate(comments.created_at));
        holder.viewTvSchool.setText(comments.user.school_full_name);
        holder.tvFeeling.setText(comments.content);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_iv_avatar)
        CircleImageView viewIvAvatar;
        @BindView(R.id.view_tv_name)
        TextView viewTvName;
        @BindView(R.id.view_tv_school)
        TextView viewTvSchool;
        @BindView(R.id.view_tv_time)
        TextView viewTvTime;
        @BindView(R.id.view_tv_follow)
        TextView viewTvFollow;
        @BindView(R.id.lnUser)
        LinearLayout lnUser;
        @BindView(R.id.tvFeeling)
        TextView tvFeeling;


        /**
         * ButterKnife.bind fills the annotated fields from view through
         * CommentAdapter$ViewHolder_ViewBinding.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
