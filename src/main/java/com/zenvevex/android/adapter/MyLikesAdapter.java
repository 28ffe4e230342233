/*
 * Lists liked dynamics grouped into DynamicGroup entities, each row showing a heading with the
 * group's time and count above a grid of its dynamics. Every bind gives the grid a fresh
 * MyLikesItemAdapter over the group's dynamics. Tapping a grid cell opens DetailSpaceActivity for
 * that dynamic, and tapping the heading opens WatchMoreActivity with the whole group. Recycled
 * rows reuse a ViewHolder kept as the view tag.
 */
package com.zenvevex.android.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.DetailSpaceActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.WatchMoreActivity;
import com.zenvevex.android.entity.DynamicGroup;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class MyLikesAdapter extends LAdapter {

    public MyLikesAdapter(List<? extends LEntity> lEntities) {
        super(lEntities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        DynamicGroup likeDynamics = (DynamicGroup) lEntities.get(position);
        // For example, time "Monday" and size 5 give "Monday  5篇", with two spaces between them.
        // The count is the group's own size field, not read from the dynamics list.
        viewHolder.itemStudentTvDateAndCount.setText(String.format("%s  %s篇",
                likeDynamics.time, String.valueOf(likeDynamics.size)));
        viewHolder.itemStudentTGridView.setAdapter(new MyLikesItemAdapter(likeDynamics.dynamics));
        // Listeners are replaced on every bind, so clicks on a recycled row act on the group it
        // now shows.
        viewHolder.itemStudentTGridView.setOnItemClickListener(new OnItemListener(likeDynamics));
        viewHolder.itemStudentTvDateAndCount.setOnClickListener(new OnWatchMoreListener(likeDynamics));
        return convertView;
    }

    /**
     * 点击Item的监听器
     */
    private class OnItemListener implements AdapterView.OnItemClickListener {

        DynamicGroup likeDynamics;

        public OnItemListener(DynamicGroup likeDynamics) {
            this.likeDynamics = likeDynamics;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(view.getContext(), DetailSpaceActivity.class);
            // The grid position is used directly as an index into the group's dynamics, the same
            // list handed to the grid's adapter.
            intent.putExtra("dynamics", likeDynamics.dynamics.get(position));
            view.getContext().startActivity(intent);
        }
    }

    private class OnWatchMoreListener implements View.OnClickListener {

        DynamicGroup dynamicGroup;

        public OnWatchMoreListener(DynamicGroup dynamicGroup) {
            this.dynamicGroup = dynamicGroup;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), WatchMoreActivity.class);
            intent.putExtra("dynamicGroup", dynamicGroup);
            // The group travels under the key "dynamicGroup" with isMyLike true. The head adapter
            // uses the key "likeRecords" instead, with the same flag.
            intent.putExtra("isMyLike", true);
            v.getContext().startActivity(intent);
        }
    }

    static class ViewHolder {

        @Bind(R.id.item_student_tvDateAndCount)
        TextView itemStudentTvDateAndCount;
        @Bind(R.id.item_student_tGridView)
        GridView itemStudentTGridView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
