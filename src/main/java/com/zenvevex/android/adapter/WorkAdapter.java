/*
 * Lists HomeWork entries as feed cards. Each card shows an avatar, a line with a name and an
 * action, the time from created_at, and a nested three-column grid built by WorkParentAdapter.
 * Tapping a card opens WorkDetailActivity. The page value chooses whose identity is shown: 1 shows
 * the student, any other value shows the user of my_work. setNewData swaps in a new list and
 * redraws every row.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.zenvevex.android.WorkDetailActivity;
import com.zenvevex.android.entity.HomeWork;
import com.zenvevex.android.utils.DateUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.ViewHolder> {

    private List<HomeWork> results;
    private Context context;
    /**
     * Only compared with 1: 1 shows the student's avatar and name with the complete_* texts; any
     * other value shows my_work.user with the publish_* texts.
     */
    private int page;

    public WorkAdapter(Context context, List<HomeWork> results, int page) {
        this.context = context;
        this.results = results;
        this.page = page;
    }

    /**
     * Stores the given list itself, not a copy, and notifyDataSetChanged rebinds every visible
     * row.
     */
    public void setNewData(List<HomeWork> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public WorkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_parent, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final HomeWork work = results.get(position);

        // For example on page 1 a creative_work row shows the student's name followed by
        // complete_d_works; on page 2 it shows the user's name followed by publish_d_works.
        if (page == 1) {
            Glide.with(context).load(work.student.avatar).into(holder.viewIvAvatar);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(work.student.name);
            // "creative_work" selects the d-works suffix; any other style selects the r-works
            // suffix.
            if (work.my_work.style.equals("creative_work")) {
                stringBuilder.append(context.getString(R.string.complete_d_works));
            } else {
                stringBuilder.append(context.getString(R.string.complete_r_works));
            }
            holder.viewTvName.setText(stringBuilder.toString());
        } else {
            Glide.with(context).load(work.my_work.user.avatar).into(holder.viewIvAvatar);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(work.my_work.user.name);
            if (work.my_work.style.equals("creative_work")) {
                stringBuilder.append(context.getString(R.string.publish_d_works));
            } else {
                stringBuilder.append(context.getString(R.string.publish_r_works));
            }
            holder.viewTvName.setText(stringBuilder.toString());
        }
        // The colours are set again on every bind, so recycled cards always show the same colours.
        holder.viewTvName.setTextColor(ContextCompat.getColor(context,R.color.text_666));
        holder.viewTvSchool.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
        // The created_at value is turned into display text by DateUtil.calculate.
        holder.viewTvTime.setText(DateUtil.calculate(work.created_at));
        // Each bind sets a new three-column GridLayoutManager on the nested list.
        holder.rvContent.setLayoutManager(new GridLayoutManager(context, 3));

        // The nested adapter and the school label are set in a posted task that runs later on the
        // UI thread. holder and work are final so the task can use them.
        holder.rvContent.post(new Runnable() {
            @Override
            public void run() {
                // record_work cards show the first article's title inside 《》 and fill the grid
                // with articles, so the article list needs at least one entry. Other styles hide
                // the label and fill the grid with work_attachments.
                if (work.my_work.style.equals("record_work")) {
                    holder.viewTvSchool.setVisibility(View.VISIBLE);
                    holder.viewTvSchool.setText(String.format("\u300a%s\u300b", work.my_work.articles.get(0).title));
                    holder.rvContent.setAdapter(new WorkParentAdapter(context, work.my_work.articles, null, work.my_work.style));
                } else {
                    holder.viewTvSchool.setVisibility(View.GONE);
                    holder.rvContent.setAdapter(new WorkParentAdapter(context, null, work.my_work.work_attachments, work.my_work.style));
                }
            }
        });
        // The nested list is marked disabled, unpressed and not clickable on every bind; the
        // card's click handler sits on lnRootView.
        holder.rvContent.setEnabled(false);
        holder.rvContent.setPressed(false);
        holder.rvContent.setClickable(false);
        // A new listener per bind, so a recycled card opens the HomeWork it now shows.
        holder.lnRootView.setOnClickListener(new OnSelectListener(work));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_iv_avatar)
        CircleImageView viewIvAvatar;
        @BindView(R.id.view_tv_name)
        TextView viewTvName;
        @BindView(R.id.view_tv_school)
        TextView viewTvSchool;
        @BindView(R.id.view_tv_time)
        TextView viewTvTime;
        @BindView(R.id.rvContent)
        RecyclerView rvContent;
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class OnSelectListener implements View.OnClickListener {

        private HomeWork homeWork;

        OnSelectListener(HomeWork homeWork) {
            this.homeWork = homeWork;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, WorkDetailActivity.class);
            // The whole HomeWork goes in the extra "work", and WorkDetailActivity is started from
            // the adapter's context.
            intent.putExtra("work", homeWork);
            context.startActivity(intent);
        }
    }
}
