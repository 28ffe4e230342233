/*
 * Shows each AddClass entity as one text row naming its grade followed by its class, reusing
 * recycled rows through a ViewHolder kept as the view tag.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.AddClass;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class MyClass1Adapter extends LAdapter {

    public MyClass1Adapter(List<? extends LEntity> lEntities) {
        super(lEntities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        AddClass addClass = (AddClass) lEntities.get(position);
        // The two names are joined with no separator, so grade "Grade 3" and class "Class 2" show
        // as "Grade 3Class 2". Both grade and team_class must be non-null.
        viewHolder.itemPayTvChild.setText(addClass.grade.name + addClass.team_class.name);

        return convertView;
    }

    public static class ViewHolder {

        @Bind(R.id.item_pay_tvChild)
        public TextView itemPayTvChild;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
