/*
 * Binds a list of Message notices whose kind is fixed for the whole adapter by the type string
 * given at construction, not read from each message. The "work" type shows the target's content
 * and a cover chosen by its style. Every other type is handled as a like or a comment, with the
 * text and picture drawn from targetable and second_targetable. Each bind sets a new click
 * listener that captures the message and forwards it to OnSelectMessageListener.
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
import com.zenvevex.android.entity.Message;
import com.zenvevex.android.utils.DateFormatUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @item：点赞 / 评论 / 作业消息
 * One notice a row: the actor, what was done by type ("like", "comment" or "work"), the time or
 * the comment text, and a picture of the target. Tapping a row calls onSelect.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context context;
    private List<Message> results;
    /**
     * The switch compares type with "work" and the default branch with "like"; any other value,
     * "comment" included, gets comment wording. A null type makes the string switch throw
     * NullPointerException.
     */
    private String type;
    private OnSelectMessageListener listener;

    public MessageAdapter(Context context, List<Message> results, String type, OnSelectMessageListener listener) {
        this.context = context;
        this.results = results;
        this.type = type;
        this.listener = listener;
    }

    /**
     * Stores the given list reference without copying it and redraws all rows.
     */
    public void setNewData(List<Message> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Message message = results.get(position);
        // actor may be null, in which case the avatar and name are not set on this bind.
        if (message.actor != null) {
            Glide.with(context).load(message.actor.avatar).into(holder.itemLikeIvAvatar);
            holder.itemLikeTvUserName.setText(message.actor.name);
        }
        switch (type) {
            case "work":
                holder.itemLikeTvType.setText(R.string.notice_work);
                holder.itemLikeTvFeel.setText(message.targetable.content);
                // A creative work shows its first attachment, a reading work its first article.
                if (message.targetable.style.equals("creative_work")) {
                    // The work must have at least one attachment, because get(0) on an empty list
                    // throws IndexOutOfBoundsException.
                    Glide.with(context).load(message.targetable.work_attachments.get(0).file_url).into(holder.itemLikeIvPhoto);
                } else {
                    // In the same way, the articles list must not be empty; the first article's
                    // cover_img is shown.
                    Glide.with(context).load(message.targetable.articles.get(0).cover_img).into(holder.itemLikeIvPhoto);
                }
                break;
            default:
                // A like shows the time, a comment its text (second_targetable, set on replies).
                if (type.equals("like")) {
                    holder.itemLikeTvFeel.setText(DateFormatUtils.format(message.created_at));
                } else if (message.second_targetable != null) {
                    holder.itemLikeTvFeel.setText(message.second_targetable.content);
                }
                // A non-null attachments list marks a dynamic; otherwise the target is a record,
                // shown by its article cover.
                if (message.targetable.attachments != null) {
                    // The type string also picks the wording: like_dynamic for "like" and
                    // comment_dynamic for anything else.
                    holder.itemLikeTvType.setText(type.equals("like") ? R.string.like_dynamic : R.string.comment_dynamic);
                    if (message.targetable.attachments.get(0).is_video) {
                        // A video attachment loads its file_url with a fixed suffix appended,
                        // while any other attachment loads the URL unchanged; MessageCircleAdapter
                        // builds the picture the same way.
                        Glide.with(context).load(message.targetable.attachments.get(0).file_url + "?vframe/jpg/offset/1").into(holder.itemLikeIvPhoto);
                    } else {
                        Glide.with(context).load(message.targetable.attachments.get(0).file_url).into(holder.itemLikeIvPhoto);
                    }
                } else {
                    holder.itemLikeTvType.setText(type.equals("like") ? R.string.like_record : R.string.comment_record);
                    // A record is read through targetable.article, a single article, unlike a
                    // work's articles list.
                    Glide.with(context).load(message.targetable.article.cover_img).into(holder.itemLikeIvPhoto);
                }
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message captured at bind time is passed, not one re-read by position, and
                // listener must not be null.
                listener.onSelect(message);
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
    public interface OnSelectMessageListener {
        void onSelect(Message message);
    }
}
