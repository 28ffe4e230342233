/*
 * Renders each Reply of one Comments object as a single tappable text line. The item count and
 * every bind read comments.replys directly, so replies must be changed on that object and the
 * adapter then notified. A tap hands both the parent Comments and the tapped Reply to the
 * OnReplyListener given at construction.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Comments;
import com.zenvevex.android.entity.Reply;

/**
 * @item：评论的回复
 * The replies under one comment, one "name 回复 name : content" line each. Tapping a line answers
 * that reply through OnReplyListener.
 */
public class CommentReplyAdapter extends RecyclerView.Adapter<CommentReplyAdapter.ViewHolder> {

    private Context context;
    private Comments comments;
    private OnReplyListener listener;

    public CommentReplyAdapter(Context context, Comments comments, OnReplyListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the item_date_pop layout and binds only its item_case_simple_tv text
        // view; viewType is ignored because all rows look the same.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_pop, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // reply is final so the anonymous click listener can capture it; each bind installs a new
        // listener that replaces the one from the row's previous position.
        final Reply reply = comments.replys.get(position);
        // Example: user A replying to user B with "hi" renders "A <reply> B : hi", where the
        // middle word comes from R.string.reply.
        holder.tvReply.setText(String.format("%s %s %s : %s", reply.user.name, context.getString(R.string.reply),
                reply.reply_user.name, reply.content));
        holder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is not null-checked here, so the constructor must receive one.
                listener.onReply(comments, reply);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.replys.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_case_simple_tv)
        TextView tvReply;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 回复某条回复
     */
    public interface OnReplyListener {
        void onReply(Comments comments, Reply reply);
    }
}
