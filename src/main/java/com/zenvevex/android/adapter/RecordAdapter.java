/*
 * Shows a list of month groups, each row a header text above a nested RecyclerView. Every bind
 * gives the nested list a new four-column GridLayoutManager and a new WorkUserAdapter in
 * "record_work" mode over that month's records, so the tiles are rebuilt whenever a row is bound
 * again.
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
import com.zenvevex.android.entity.MonthRecord;

import java.util.List;

/**
 * Records grouped by month: a "time  N篇" header above a four-column grid of the month's records
 * (WorkUserAdapter tiles, each opening its record). isCollect marks liked records, whose header
 * shows the month only; RecordFragment lists a user's own records and passes false.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

    private Context context;
    private List<MonthRecord> results;
    /**
     * Set at construction and never changed, so one adapter shows one header style only.
     */
    private boolean isCollect;

    public RecordAdapter(List<MonthRecord> results, Context context, boolean isCollect) {
        this.results = results;
        this.context = context;
        this.isCollect = isCollect;
    }

    /**
     * Replaces the month list and redraws every group.
     */
    public void setNewData(List<MonthRecord> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MonthRecord monthRecord = results.get(position);
        if (isCollect) {
            // Liked records show the month text alone, with no count.
            holder.tvDateAndCount.setText(monthRecord.time);
        } else {
            // For example, time "T" and size 7 give "T  7篇", two spaces between them.
            holder.tvDateAndCount.setText(String.format("%s  %s篇", monthRecord.time, String.valueOf(monthRecord.size)));
        }
        // Both the layout manager and the adapter are replaced on every bind rather than once in
        // the ViewHolder, so a recycled row never keeps the previous month's tiles.
        holder.rvContent.setLayoutManager(new GridLayoutManager(context, 4));
        // The tiles come from the month's own record list.
        holder.rvContent.setAdapter(new WorkUserAdapter(context, monthRecord.records, null, "record_work"));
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
