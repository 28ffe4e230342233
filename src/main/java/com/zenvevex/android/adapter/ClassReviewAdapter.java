/*
 * Shows a list of Message entries as review rows, each with the actor's avatar, name, class name,
 * the day of creation, and agree and refuse buttons. onBindViewHolder fills a row and attaches an
 * OnSelectListener to the avatar and to both buttons. Agree and refuse clicks are passed back
 * through the OnReviewListener given at construction, and an avatar click opens
 * StudentProfileActivity for the actor. The list is read by position on every bind, and setNewData
 * swaps it out.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zenvevex.android.StudentProfileActivity;
import com.zenvevex.android.entity.Message;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @item：校验信息Adapter
 */
public class ClassReviewAdapter extends RecyclerView.Adapter<ClassReviewAdapter.ViewHolder> {
    private Context context;
    private List<Message> results;
    /**
     * May be null; agree and refuse clicks are then ignored, but avatar clicks still open the
     * profile.
     */
    private OnReviewListener onReviewListener;

    public ClassReviewAdapter(Context context, List<Message> results, OnReviewListener onReviewListener) {
        this.context = context;
        this.results = results;
        this.onReviewListener = onReviewListener;
    }

    /**
     * Keeps the new list reference and asks the RecyclerView to rebind every row.
     */
    public void setNewData(List<Message> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public ClassReviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_review, parent, false);
        return new ClassReviewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassReviewAdapter.ViewHolder holder, int position) {
        Message message = results.get(position);
        Glide.with(context).load(message.actor.avatar).into(holder.imgCircleAvatar);
        holder.tvClass.setText(message.targetable.team_class_name);
        holder.tvUserName.setText(message.actor.name);
        // created_at is split at 'T' and only the first piece is kept, so a value shaped like
        // yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd.
        holder.tvApplyTime.setText(message.created_at.split("T")[0]);
        // Rows whose targetable flag is false are hidden with GONE rather than removed, so they
        // still count in getItemCount. The else branch is needed because a recycled holder keeps
        // the visibility left by its previous row.
        if (!message.targetable.apply_add_team_can_show) {
            holder.lnRootView.setVisibility(View.GONE);
        } else {
            holder.lnRootView.setVisibility(View.VISIBLE);
        }
        // Each bind creates a new listener for each of the three views, capturing this row's
        // message and position and replacing any listener left from an earlier row.
        holder.imgCircleAvatar.setOnClickListener(new OnSelectListener(message, position));
        holder.tvAgree.setOnClickListener(new OnSelectListener(message, position));
        holder.tvRefuse.setOnClickListener(new OnSelectListener(message, position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter works before any data is set.
        return results == null ? 0 : results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgCircleAvatar)
        CircleImageView imgCircleAvatar;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvClass)
        TextView tvClass;
        @BindView(R.id.tvAgree)
        TextView tvAgree;
        @BindView(R.id.tvRefuse)
        TextView tvRefuse;
        @BindView(R.id.tvApplyTime)
        TextView tvApplyTime;
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One class serves the avatar and both buttons, choosing what to do from the id of the clicked
     * view.
     */
    private class OnSelectListener implements View.OnClickListener {
        private Message message;
        private int position;

        public OnSelectListener(Message message, int position) {
            this.message = message;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvAgree:
                    if (onReviewListener != null) {
                        onReviewListener.onReview(message, true, position);
                    }
                    break;
                case R.id.tvRefuse:
                    if (onReviewListener != null) {
                        onReviewListener.onReview(message, false, position);
                    }
                    break;
                // Puts the actor under the key user and starts the profile screen from the
                // constructor's context.
                case R.id.imgCircleAvatar: {
                    Intent intent = new Intent(context, StudentProfileActivity.class);
                    intent.putExtra("user", message.actor);
                    context.startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Called with the row's message, true for agree or false for refuse, and the position the row
     * had when it was bound.
     */
    public interface OnReviewListener {
        void onReview(Message message, boolean isAgree, int position);
    }
}
