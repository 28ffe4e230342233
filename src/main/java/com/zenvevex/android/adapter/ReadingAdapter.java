/*
 * Shows each Reading as a row with its time text and a nested grid of its works. Each row's grid
 * gets a fresh ReadingItemAdapter and a click listener over the same works list, so a tap opens
 * DetailWorksTeacherActivity with the tapped work.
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

import com.zenvevex.android.DetailWorksTeacherActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.Reading;
import com.zenvevex.android.entity.RecordsWork;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class ReadingAdapter extends LAdapter {

    public ReadingAdapter(List<? extends LEntity> lEntitys) {
        super(lEntitys);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are reused. The holder is created and stored as the tag only on first inflation,
        // and every later pass reads it back from the tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_student, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        Reading reading = (Reading) lEntities.get(i);
        holder.itemStudentTvDateAndCount.setText(reading.time);
        // A new adapter and listener are set on every bind because a recycled row may have shown
        // another reading's works.
        holder.itemStudentTGridView.setAdapter(new ReadingItemAdapter(reading.works));
        holder.itemStudentTGridView.setOnItemClickListener(new OnItemListener(reading.works));
        return view;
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

    private class OnItemListener implements AdapterView.OnItemClickListener {
        List<RecordsWork> works;

        public OnItemListener(List<RecordsWork> works) {
            this.works = works;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent(view.getContext(), DetailWorksTeacherActivity.class);
            // The grid position i indexes the same list the grid's adapter was built from, so the
            // work passed on matches the tapped cell.
            intent.putExtra("works", works.get(i));
            view.getContext().startActivity(intent);
        }
    }
}
