/*
 * Builds an outer list of Work groups, each bound to a header and a nested RecyclerView. The
 * nested view's layout and inner adapter depend on the type fixed at construction. The choice is
 * made on every bind rather than per view type, so all rows of one adapter share it. setNewData
 * swaps the list reference and redraws everything.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Work;

import java.util.List;

/**
 * @item：老师布置的作业
 * Homework grouped by date: a "time  N篇" header above the works of that date. type 1 (reading
 * works) lists them as WorkItem2Adapter rows, type 2 (creative works) as a three-column grid of
 * WorkItemAdapter tiles; both open the homework on tap.
 */
public class DynamicWorkAdapter extends RecyclerView.Adapter<DynamicWorkAdapter.ViewHolder> {

    private Context context;
    private List<Work> results;
    /**
     * Only the value 1 is tested; every other value, not just 2, takes the three-column grid
     * branch.
     */
    private int type;

    public DynamicWorkAdapter(Context context, List<Work> results, int type) {
        this.context = context;
        this.results = results;
        this.type = type;
    }

    public void setNewData(List<Work> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Work work = results.get(position);
        // The count in the header comes from work.size, not from work.works.size(). Example: time
        // "Monday" with size 2 shows "Monday  2篇".
        holder.tvDateAndCount.setText(String.format("%s  %s篇", work.time, String.valueOf(work.size)));
        if (type == 1) {
            // The layout manager and inner adapter are both replaced on every bind, so a recycled
            // row never shows a previous group's works.
            holder.rvContent.setLayoutManager(new LinearLayoutManager(context));
            holder.rvContent.setAdapter(new WorkItem2Adapter(context, work.works));
        } else {
            holder.rvContent.setLayoutManager(new GridLayoutManager(context, 3));
            holder.rvContent.setAdapter(new WorkItemAdapter(context, work.works));
        }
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
