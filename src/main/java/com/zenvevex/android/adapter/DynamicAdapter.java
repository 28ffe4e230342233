/*
 * Builds a two-level list in which each outer row is one MonthDynamic with a header and a nested
 * RecyclerView. onBindViewHolder fills that nested view with a fresh WorkUserAdapter built from
 * the month's dynamics. setNewData swaps the whole list and redraws every row, with no item-level
 * diffing.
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
import com.zenvevex.android.entity.MonthDynamic;

import java.util.List;

/**
 * @item：群组动态
 * Dynamics grouped by month: a "time  N篇" header above a four-column grid of the month's
 * dynamics (WorkUserAdapter tiles, each opening its dynamic).
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.ViewHolder> {

    private Context context;
    private List<MonthDynamic> results;

    public DynamicAdapter(List<MonthDynamic> results, Context context) {
        this.results = results;
        this.context = context;
    }

    /**
     * Stores the given list reference without copying it, so later changes to that list appear on
     * the next bind.
     */
    public void setNewData(List<MonthDynamic> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MonthDynamic monthDynamic = results.get(position);
        // The count comes from monthDynamic.size, not from the dynamics list. Example: time
        // "March" and size 5 give "March  5篇", with two spaces before the count.
        holder.tvDateAndCount.setText(String.format("%s  %s篇", monthDynamic.time, String.valueOf(monthDynamic.size)));
        // A new layout manager and adapter are created on every bind, so a recycled row never
        // keeps the previous month's grid.
        holder.rvContent.setLayoutManager(new GridLayoutManager(context, 4));
        // The records argument is null and only dynamics are passed, with the style string
        // "creative_work"; MyLikeAdapter makes the same call for its dynamic months.
        holder.rvContent.setAdapter(new WorkUserAdapter(context, null, monthDynamic.dynamics, "creative_work"));
    }

    @Override
    public int getItemCount() {
        return results.size();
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
