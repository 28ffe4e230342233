/*
 * Shows a list of Works as rows. Each row has the first article's title and cover, the requirement
 * text, the date part of the end time and a divider. RecyclerView calls onCreateViewHolder to
 * inflate item_home_work2 and onBindViewHolder to fill a possibly recycled holder from results. A
 * tap on a row opens HomeWorkDetailActivity with that Works as the "work" extra.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.HomeWorkDetailActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.Works;

import java.util.List;

public class WorkItem2Adapter extends RecyclerView.Adapter<WorkItem2Adapter.ViewHolder> {

    private Context context;
    /**
     * Backing list that the adapter reads directly. Its size is the item count, and its last index
     * is the row drawn without a divider.
     */
    private List<Works> results;

    WorkItem2Adapter(Context context, List<Works> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_work2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each Works needs at least one article, because both title and cover come from index 0.
        Works works = results.get(position);
        holder.tvWorkTitle.setText(works.articles.get(0).title);
        // Keeps only the text before the first 'T'; a value with no 'T' is shown unchanged.
        holder.tvTime.setText(works.end_time.split("T")[0]);
        // content is passed as the format argument of the requirement string resource.
        holder.tvRequirement.setText(context.getString(R.string.requirement,works.content));

        Glide.with(context).load(works.articles.get(0).cover_img).into(holder.imgAlbum);
        // A new listener is attached on every bind, so a recycled row opens the Works it now
        // shows.
        holder.lnRootView.setOnClickListener(new OnSelectWorkListener(works));

        // Divider visibility is set on every bind because holders are reused. With 3 items,
        // position 2 hides it and positions 0 and 1 show it.
        if (position == results.size() - 1) {
            holder.div.setVisibility(View.GONE);
        } else {
            holder.div.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgAlbum)
        ImageView imgAlbum;
        @BindView(R.id.tvWorkTitle)
        TextView tvWorkTitle;
        @BindView(R.id.tvRequirement)
        TextView tvRequirement;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;
        @BindView(R.id.div)
        View div;

        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the row view, using the matching ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }

    private class OnSelectWorkListener implements View.OnClickListener {

        private Works works;

        OnSelectWorkListener(Works works) {
            this.works = works;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), HomeWorkDetailActivity.class);
            // The Works is passed as an Intent extra, so its type must be one that putExtra
            // accepts.
            intent.putExtra("work",works);
            view.getContext().startActivity(intent);
        }
    }
}
