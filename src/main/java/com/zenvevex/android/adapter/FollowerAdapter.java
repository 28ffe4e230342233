/*
 * Shows Follower entries using FansAdapter's row layout, its ViewHolder and both of its listener
 * classes, so rows in the two adapters behave alike. Each row is bound from follower.actor, the
 * user who followed, while the time comes from the Follower record itself.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.Follower;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DateFormatUtils;

import java.util.List;

/**
 * @item：新粉丝
 * "X followed you" rows: the follower's avatar and name, the time and a follow-back button.
 * Tapping a row opens the follower's profile.
 */
public class FollowerAdapter extends RecyclerView.Adapter<FansAdapter.ViewHolder> {

    private Context context;
    private List<Follower> results;

    public FollowerAdapter(Context context, List<Follower> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * Stores the given list reference without copying it and redraws all rows.
     */
    public void setNewData(List<Follower> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public FansAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder binds the item_follower ids, so the layout inflated here must provide those
        // same ids.
        return new FansAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follower, parent, false));
    }

    @Override
    public void onBindViewHolder(FansAdapter.ViewHolder holder, int position) {
        Follower follower = results.get(position);
        // All row content and both listeners act on the actor, so follow-back and profile
        // navigation target the follower.
        User user = follower.actor;
        Glide.with(context).load(user.avatar).into(holder.itemFollowerIvAvatar);
        holder.itemFollowerTvTitle.setText(user.name);
        // created_at is formatted by DateFormatUtils and passed as the format argument of the
        // R.string.follow1 template.
        holder.itemFollowerTvTime.setText(context.getString(R.string.follow1, DateFormatUtils.format(follower.created_at)));
        // Every bind asks whether the follower is followed back; the icon changes when the answer
        // arrives.
        FansAdapter.OnFollowListener onFollowListener = new FansAdapter.OnFollowListener(context, user, holder);
        onFollowListener.checkFollow();
        holder.itemFollowerIvFollow.setOnClickListener(onFollowListener);
        holder.itemView.setOnClickListener(new FansAdapter.OnSelectListener(context, user));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
