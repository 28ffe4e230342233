/*
 * Backs an AdapterView list where each row shows one DynamicGroup. getView reuses or inflates
 * item_student, writes the header text and gives the row's GridView a fresh StudentItemAdapter
 * over the group's dynamics. Each bind also attaches two listeners. The grid's listener opens
 * DetailSpaceActivity with a single dynamic, and the header's listener opens WatchMoreActivity
 * with the whole group. The user field is fixed at construction and is read only when a header is
 * tapped.
 */
package com.zenvevex.android.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.DetailSpaceActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.WatchMoreActivity;
import com.zenvevex.android.entity.DynamicGroup;
import com.zenvevex.android.entity.User;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

/**
 * A student's dynamics, one row per DynamicGroup: a "time  N篇" header above a grid of at most
 * nine of the group's dynamics (StudentItemAdapter). user is the profile's owner, null for the
 * current user.
 */
public class StudentAdapter extends LAdapter {

    /**
     * When null, the header click sends no "user" extra.
     */
    private User user;

    public StudentAdapter(List<? extends LEntity> lEntities, User user) {
        super(lEntities);
        this.user = user;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is nothing to reuse. Its ViewHolder is stored as
        // the tag, so later binds of the recycled view skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Every entity in the list must be a DynamicGroup, or this cast throws ClassCastException.
        DynamicGroup dynamicGroup = (DynamicGroup) lEntities.get(position);
        // The count comes from the group's size field, not from the length of dynamics. For
        // example, time "本周" with size 12 shows "本周  12篇", with two spaces.
        holder.itemStudentTvDateAndCount.setText(String.format("%s  %s篇", dynamicGroup.time,
                String.valueOf(dynamicGroup.size)));
        // A row may be recycled from another group, so its grid gets a new adapter on every bind.
        holder.itemStudentTGridView.setAdapter(new StudentItemAdapter(dynamicGroup.dynamics));
        // Both listeners are replaced on every bind for the same reason, so taps always refer to
        // the group shown now.
        holder.itemStudentTGridView.setOnItemClickListener(new OnItemListener(dynamicGroup));
        holder.itemStudentTvDateAndCount.setOnClickListener(new OnWatchMoreListener(dynamicGroup));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.item_student_tvDateAndCount)
        TextView itemStudentTvDateAndCount;
        @BindView(R.id.item_student_tGridView)
        GridView itemStudentTGridView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A tile opens that dynamic's detail page.
     */
    private class OnItemListener implements AdapterView.OnItemClickListener {

        DynamicGroup dynamicGroup;

        OnItemListener(DynamicGroup dynamicGroup) {
            this.dynamicGroup = dynamicGroup;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(view.getContext(), DetailSpaceActivity.class);
            // The grid position indexes straight into dynamicGroup.dynamics. StudentItemAdapter
            // must show the dynamics in that same order starting at 0.
            intent.putExtra("dynamics", dynamicGroup.dynamics.get(position));
            view.getContext().startActivity(intent);
        }
    }

    /**
     * The header opens the whole group; "user" goes along only for another user's profile.
     */
    private class OnWatchMoreListener implements View.OnClickListener {

        DynamicGroup dynamicGroup;

        OnWatchMoreListener(DynamicGroup dynamicGroup) {
            this.dynamicGroup = dynamicGroup;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), WatchMoreActivity.class);
            intent.putExtra("dynamicGroup", dynamicGroup);
            if (user != null) {
                intent.putExtra("user", user);
            }
            v.getContext().startActivity(intent);
        }
    }
}
