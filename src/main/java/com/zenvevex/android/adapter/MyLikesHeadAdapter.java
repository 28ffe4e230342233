/*
 * Lists liked records grouped into LikeRecords entities, with the same row layout and flow as
 * MyLikesAdapter but over a different entity. Each bind puts a heading with the group's time and
 * count above a grid backed by a fresh MyLikesHeadItemAdapter over the group's records. A grid tap
 * opens DetailWorksActivity with that record under "result", and a heading tap opens
 * WatchMoreActivity with the whole group. Recycled rows reuse a ViewHolder kept as the view tag.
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

import com.zenvevex.android.DetailWorksActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.WatchMoreActivity;
import com.zenvevex.android.entity.LikeRecords;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class MyLikesHeadAdapter extends LAdapter {

    public MyLikesHeadAdapter(List<? extends LEntity> lEntities) {
        super(lEntities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        LikeRecords likeRecords = (LikeRecords) lEntities.get(position);
        // For example, time "Monday" and size 3 give "Monday  3篇". The count comes from the size
        // field rather than from the records list.
        viewHolder.itemStudentTvDateAndCount.setText(String.format("%s  %s篇",
                likeRecords.time, String.valueOf(likeRecords.size)));
        viewHolder.itemStudentTGridView.setAdapter(new MyLikesHeadItemAdapter(likeRecords.records));
        // Both listeners are recreated on every bind, so a recycled row acts on the group it
        // currently shows.
        viewHolder.itemStudentTGridView.setOnItemClickListener(new OnItemListener(likeRecords));
        viewHolder.itemStudentTvDateAndCount.setOnClickListener(new OnWatchMoreListener(likeRecords));

        return convertView;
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

    /**
     * 点击Item的监听器
     */
    private class OnItemListener implements AdapterView.OnItemClickListener {

        LikeRecords likeRecords;

        public OnItemListener(LikeRecords likeRecords) {
            this.likeRecords = likeRecords;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(view.getContext(), DetailWorksActivity.class);
            // The grid position indexes records directly, the same list given to the grid's
            // adapter.
            intent.putExtra("result", likeRecords.records.get(position));
            view.getContext().startActivity(intent);
        }
    }

    private class OnWatchMoreListener implements View.OnClickListener {

        LikeRecords likeRecords;

        public OnWatchMoreListener(LikeRecords likeRecords) {
            this.likeRecords = likeRecords;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), WatchMoreActivity.class);
            // WatchMoreActivity receives the group under "likeRecords" with isMyLike true, while
            // MyLikesAdapter uses the "dynamicGroup" key.
            intent.putExtra("likeRecords", likeRecords);
            intent.putExtra("isMyLike", true);
            v.getContext().startActivity(intent);
        }
    }
}
