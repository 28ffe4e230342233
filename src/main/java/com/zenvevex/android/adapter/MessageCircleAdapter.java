/*
 * Renders a mixed list of notices, reading each row's kind from its own notice_type instead of a
 * type fixed for the adapter. Every bind hides the picture, fills in the actor, time and wording,
 * and shows the picture only in the default branch. There, targetable.type chooses between a
 * record's article cover and a dynamic's first attachment. A tap forwards the captured
 * MessageCircle to OnSelectListener.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.MessageCircle;
import com.zenvevex.android.utils.DateFormatUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @item：系统 作业等消息
 * One notice a row: the actor, what happened by notice_type, the time, and for a liked or
 * commented record or dynamic a picture of it. Tapping a row calls onSelect.
 */
public class MessageCircleAdapter extends RecyclerView.Adapter<MessageCircleAdapter.ViewHolder> {

    private Context context;
    private List<MessageCircle> results;
    private OnSelectListener listener;

    public MessageCircleAdapter(Context context, List<MessageCircle> results, OnSelectListener listener) {
        this.context = context;
        this.results = results;
        this.listener = listener;
    }

    /**
     * Stores the given list reference without copying it and redraws all rows.
     */
    public void setNewData(List<MessageCircle> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MessageCircle circle = results.get(position);
        if (circle.actor != null) {
            Glide.with(context).load(circle.actor.avatar).into(holder.itemLikeIvAvatar);
            holder.itemLikeTvUserName.setText(circle.actor.name);
        }
        // Every row shows the formatted created_at in the feel slot, whatever its notice_type.
        holder.itemLikeTvFeel.setText(DateFormatUtils.format(circle.created_at));
        // The picture shows only for records and dynamics; rows of all kinds are recycled.
        holder.itemLikeIvPhoto.setVisibility(View.GONE);
        // A string switch on a null notice_type throws NullPointerException, so every entry must
        // carry one.
        switch (circle.notice_type) {
            case "follow":
                holder.itemLikeTvType.setText(R.string.notice_follow);
                break;
            case "work":
                holder.itemLikeTvType.setText(R.string.notice_work);
                break;
            case "apply_add_team":
                holder.itemLikeTvType.setText(R.string.notice_apply);
                break;
            // Any notice_type other than the three above lands here. Only "comment" gets comment
            // wording; every other value, not just "like", is shown as a like.
            default:
                holder.itemLikeIvPhoto.setVisibility(View.VISIBLE);
                // Only the exact string "Record" counts as a record. Any other type is treated as
                // a dynamic and needs a non-empty attachments list for get(0).
                if (circle.targetable.type.equals("Record")) {
                    holder.itemLikeTvType.setText(circle.notice_type.equals("comment") ? R.string.comment_record : R.string.like_record);
                    Glide.with(context).load(circle.targetable.article.cover_img).into(holder.itemLikeIvPhoto);
                } else {
                    holder.itemLikeTvType.setText(circle.notice_type.equals("comment") ? R.string.comment_dynamic : R.string.like_dynamic);
                    if (circle.targetable.attachments.get(0).is_video) {
                        Glide.with(context).load(circle.targetable.attachments.get(0).file_url + "?vframe/jpg/offset/1").into(holder.itemLikeIvPhoto);
                    } else {
                        Glide.with(context).load(circle.targetable.attachments.get(0).file_url).into(holder.itemLikeIvPhoto);
                    }
                }
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The MessageCircle captured at bind time is passed, so a tap reports the row it
                // was bound for.
                listener.onSelect(circle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_like_ivAvatar)
        CircleImageView itemLikeIvAvatar;
        @BindView(R.id.item_like_tvUserName)
        TextView itemLikeTvUserName;
        @BindView(R.id.item_like_tvType)
        TextView itemLikeTvType;
        @BindView(R.id.item_like_tvFeel)
        TextView itemLikeTvFeel;
        @BindView(R.id.item_like_ivPhoto)
        ImageView itemLikeIvPhoto;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 点击某条消息
     */
    public interface OnSelectListener {
        void onSelect(MessageCircle circle);
    }
}
