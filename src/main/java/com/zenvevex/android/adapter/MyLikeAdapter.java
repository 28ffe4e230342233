/*
 * Flattens two lists held by the Likes object into one range of positions: first the record
 * months, then the dynamic months. getItemCount adds the two sizes and onBindViewHolder splits at
 * the same boundary, so both read the same lists. Each row gets a new four-column grid and a new
 * WorkUserAdapter built either for records or for dynamics.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Likes;
import com.zenvevex.android.entity.MonthDynamic;
import com.zenvevex.android.entity.MonthRecord;

/**
 * @item：我的点赞
 * The liked records by month, then the liked dynamics by month: each month a "time  N篇" header
 * above a four-column grid of WorkUserAdapter tiles, each opening its record or dynamic.
 */
public class MyLikeAdapter extends RecyclerView.Adapter<MyLikeAdapter.ViewHolder> {

    private Context context;
    private Likes likes;

    public MyLikeAdapter(Context context, Likes likes) {
        this.context = context;
        this.likes = likes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The grid is set before the branch because both kinds use four columns; a new manager on
        // each bind keeps recycled rows from sharing one.
        holder.rvContent.setLayoutManager(new GridLayoutManager(context, 4));
        // Record months come first; the dynamic months follow them.
        if (position < likes.like_records.size()) {
            MonthRecord monthRecord = likes.like_records.get(position);
            holder.tvDateAndCount.setText(String.format("%s  %s篇", monthRecord.time, String.valueOf(monthRecord.size)));
            // Records go in the second argument with null dynamics and "record_work", which
            // mirrors the dynamic call below.
            holder.rvContent.setAdapter(new WorkUserAdapter(context, monthRecord.records, null, "record_work"));
        } else {
            // Example: with 3 record months, position 4 maps to liked_dynamics index 1.
            MonthDynamic monthDynamic = likes.liked_dynamics.get(position - likes.like_records.size());
            holder.tvDateAndCount.setText(String.format("%s  %s篇", monthDynamic.time, String.valueOf(monthDynamic.size)));
            holder.rvContent.setAdapter(new WorkUserAdapter(context, null, monthDynamic.dynamics, "creative_work"));
        }
    }

    @Override
    public int getItemCount() {
        // Neither list may be null; when both are empty the list shows no rows.
        return likes.like_records.size() + likes.liked_dynamics.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDateAndCount)
        TextView tvDateAndCount;
        @BindView(R.id.rvContent)
        RecyclerView rvContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
