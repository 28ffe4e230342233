/*
 * Shows monthly groups, one row per month, each holding a nested four-column grid built from
 * WorkUserAdapter. Records or dynamics are used according to which list is non-null, and records
 * are checked first.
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
import com.zenvevex.android.entity.MonthRecord;

import java.util.List;

/**
 * @item：收藏
 * Liked items grouped by month: the month above a four-column grid of WorkUserAdapter tiles.
 * Built with MonthRecord groups (records) or with MonthDynamic groups (dynamics); the constructor
 * used decides which list is shown, and each mode has its own setter.
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {

    private Context context;
    /**
     * Only one of the two lists is set by each constructor, and the other stays null.
     */
    private List<MonthRecord> records;
    private List<MonthDynamic> dynamics;

    public CollectionAdapter(Context context, List<MonthRecord> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * The swapped parameter order is all that tells this constructor apart from the records one.
     */
    public CollectionAdapter(List<MonthDynamic> dynamics, Context context) {
        this.context = context;
        this.dynamics = dynamics;
    }

    public void setNewData(List<MonthRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * It only affects the display while records is null, since records is checked first
     * everywhere.
     */
    public void setNewData1(List<MonthDynamic> dynamics) {
        this.dynamics = dynamics;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new grid manager is set on every bind, because recycled rows arrive with the previous
        // nested grid.
        holder.rvContent.setLayoutManager(new GridLayoutManager(context, 4));
        if (records != null) {
            MonthRecord monthRecord = records.get(position);
            holder.tvDateAndCount.setText(monthRecord.time);
            // The other list is passed as null, with "record_work" telling WorkUserAdapter which
            // mode to use.
            holder.rvContent.setAdapter(new WorkUserAdapter(context, monthRecord.records, null, "record_work"));
        } else {
            MonthDynamic monthDynamic = dynamics.get(position);
            holder.tvDateAndCount.setText(monthDynamic.time);
            // Dynamics mode passes a null record list and the "creative_work" mode string.
            holder.rvContent.setAdapter(new WorkUserAdapter(context, null, monthDynamic.dynamics, "creative_work"));
        }
    }

    @Override
    public int getItemCount() {
        // Counts records when they are set, and dynamics otherwise.
        return records != null ? records.size() : dynamics.size();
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
