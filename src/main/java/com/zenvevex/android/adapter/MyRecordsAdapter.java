/*
 * Lists LikeRecords groups, and each row shows a header text and a grid of up to nine of the
 * group's records. getView builds a fresh MyRecordsItemAdapter and fresh click listeners for each
 * row it shows. A grid tap opens DetailWorksActivity with the tapped Records. A header tap opens
 * WatchMoreActivity with the whole group, plus the constructor's user when it is not null.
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
import com.zenvevex.android.entity.Records;
import com.zenvevex.android.entity.User;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class MyRecordsAdapter extends LAdapter {

    /**
     * Read by OnWatchMoreListener at click time through the enclosing instance, and may be null.
     */
    User user;

    public MyRecordsAdapter(List<? extends LEntity> lEntities, User user) {
        super(lEntities);
        this.user = user;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_student, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        LikeRecords likeRecords = (LikeRecords) lEntities.get(position);
        // The header is the group's time, two spaces, then its size followed by 篇, so time "T"
        // with size 3 gives "T  3篇".
        holder.itemStudentTvDateAndCount.setText(String.format("%s  %s篇", likeRecords.time, String
                .valueOf(likeRecords.size)));
        // The grid adapter and both listeners are replaced on every call, so a recycled row never
        // keeps showing or opening the group it held before.
        holder.itemStudentTGridView.setAdapter(new MyRecordsItemAdapter(likeRecords.records));
        holder.itemStudentTGridView.setOnItemClickListener(new OnItemListener(likeRecords.records));
        holder.itemStudentTvDateAndCount.setOnClickListener(new OnWatchMoreListener(likeRecords));
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.item_student_tvDateAndCount)
        TextView itemStudentTvDateAndCount;
        @Bind(R.id.item_student_tGridView)
        GridView itemStudentTGridView;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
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
            intent.putExtra("likeRecords", likeRecords);
            // The user extra is added only when present, so the started activity may find no user
            // extra.
            if(user != null) {
                intent.putExtra("user", user);
            }
            v.getContext().startActivity(intent);
        }
    }

    private class OnItemListener implements AdapterView.OnItemClickListener{

        List<Records> likeRecords;

        OnItemListener(List<Records> likeRecords) {
            this.likeRecords = likeRecords;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(view.getContext(), DetailWorksActivity.class);
            // position indexes the group's full records list. The grid shows at most nine cells,
            // so position stays below 9 and below the list size.
            intent.putExtra("result", likeRecords.get(position));
            view.getContext().startActivity(intent);
        }
    }
}
