/*
 * Lists WorkDetail entries in the item_complete layout, with the student's avatar, name and
 * school, an update time, and a four-column grid of works in a nested RecyclerView. Each bind sets
 * a new GridLayoutManager and posts a Runnable to rvContent. That Runnable writes the time text
 * and attaches a WorkUserAdapter from record_work or else creative_work. Tapping the avatar opens
 * StudentProfileActivity for that student.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.StudentProfileActivity;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.entity.WorkDetail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @item：作品上传
 */
public class CompleteTAdapter extends RecyclerView.Adapter<CompleteTAdapter.ViewHolder> {
    private Context context;
    private List<WorkDetail> results;

    public CompleteTAdapter(Context context, List<WorkDetail> results) {
        this.context=context;
        this.results=results;
    }

    /**
     * Keeps the new list reference and rebinds every row.
     */
    public void setNewData(List<WorkDetail> results) {
        this.results=results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complete, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final WorkDetail workDetail = results.get(position);
        Glide.with(context).load(workDetail.student.avatar).into(holder.viewIvAvatar);
        holder.viewTvName.setText(workDetail.student.name);
        holder.viewTvSchool.setText(workDetail.student.school_full_name);
        // A new four-column manager replaces the one left on a recycled holder.
        holder.rvContent.setLayoutManager(new GridLayoutManager(context, 4));
        // The time text and nested adapter are both applied when this posted Runnable runs. Until
        // then, a recycled holder still shows the time and works of its previous row.
        holder.rvContent.post(new Runnable() {
            @Override
            public void run() {
                // The piece of updated_at before 'T' plus characters 11 to 18, so
                // yyyy-MM-ddTHH:mm:ss… becomes yyyy-MM-dd HH:mm:ss. Fewer than 19 characters
                // throws StringIndexOutOfBoundsException.
                holder.viewTvTime.setText(workDetail.updated_at.split("T")[0] + " " + workDetail.updated_at.substring(11, 19));
                // record_work takes precedence when both lists exist, and the string argument
                // names the list used.
                if (workDetail.student.record_work != null) {
                    holder.rvContent.setAdapter(new WorkUserAdapter(context, workDetail.student.record_work, null, "record_work"));
                } else if (workDetail.student.creative_work != null) {
                    holder.rvContent.setAdapter(new WorkUserAdapter(context, null, workDetail.student.creative_work, "creative_work"));
                } else {
                    // With neither list present, the adapter is removed so old works do not stay
                    // visible.
                    holder.rvContent.setAdapter(null);
                }
            }
        });

        // The listener captures this row's student for the profile screen.
        holder.viewIvAvatar.setOnClickListener(new OnSelectListener(workDetail.student));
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

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    private class OnSelectListener implements View.OnClickListener{
        private User user;

        OnSelectListener( User user) {
            this.user=user;
        }

        @Override
        public void onClick(View v) {
            // Opens the profile from the adapter's context, with the student under the key user.
            Intent intent=new Intent(context,StudentProfileActivity.class);
            intent.putExtra("user",user);
            context.startActivity(intent);
        }
    }
}
