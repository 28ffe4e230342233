/*
 * Fills the rows of a list of completed-work entries, each showing a photo, a type tag, a title,
 * the work content, a teacher name, a time range and a finished state. getView reuses the recycled
 * row's ViewHolder and picks the photo, tag and title by the work's style. Every one of the seven
 * views is set on each call, so a recycled row keeps nothing from its last item.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.CompleteWorks;
import com.zenvevex.android.utils.DateFormatUtils;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeWorkSAdapter extends LAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public HomeWorkSAdapter(List<? extends LEntity> lEntities) {
        super(lEntities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework_s, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Items are cast to CompleteWorks, so the list given to the constructor must hold only
        // that type.
        CompleteWorks works = (CompleteWorks) lEntities.get(position);

        // A creative_work entry takes a fixed title and its photo from the first attachment's
        // file_url. Any other style takes title and cover from the first article. The list used
        // must hold at least one element, or get(0) throws.
        if (works.my_work.style.equals("creative_work")) {
            holder.itemHomeworkSTvTitle.setText(R.string.create_works);
            holder.itemHomeworkSIvTag.setImageResource(R.mipmap.icon_chuangzuo);
            imageLoader.displayImage(works.my_work.work_attachments.get(0).file_url, holder.itemHomeworkSIvPhoto);
        } else {
            holder.itemHomeworkSTvTitle.setText(works.my_work.articles.get(0).title);
            holder.itemHomeworkSIvTag.setImageResource(R.mipmap.icon_read1);
            imageLoader.displayImage(works.my_work.articles.get(0).cover_img, holder.itemHomeworkSIvPhoto);
        }
        holder.itemHomeworkSTvContent.setText(convertView.getContext().getString(R.string.work_content, works.my_work.content));
        holder.itemHomeWork_s_tvTeacher.setText(works.my_work.user.name);

        // Finished entries get the tab_dealed text in textEight, the rest get tab_dealing in
        // colorPrimary.
        if (works.complete) {
            holder.itemHomeWork_s_tvFinish.setText(R.string.tab_dealed);
            holder.itemHomeWork_s_tvFinish.setTextColor(convertView.getContext().getResources().getColor(R.color.textEight));
        } else {
            holder.itemHomeWork_s_tvFinish.setText(R.string.tab_dealing);
            holder.itemHomeWork_s_tvFinish.setTextColor(convertView.getContext().getResources().getColor(R.color.colorPrimary));
        }
        holder.itemHomeworkSTvTime.setText(DateFormatUtils.format1(works.my_work.start_time, works.my_work.end_time));
        return convertView;
    }


    static class ViewHolder {

        @Bind(R.id.item_homework_s_ivPhoto)
        ImageView itemHomeworkSIvPhoto;
        @Bind(R.id.item_homework_s_ivTag)
        ImageView itemHomeworkSIvTag;
        @Bind(R.id.item_homework_s_tvTitle)
        TextView itemHomeworkSTvTitle;
        @Bind(R.id.item_homework_s_tvContent)
        TextView itemHomeworkSTvContent;
        @Bind(R.id.item_homework_s_tvTime)
        TextView itemHomeworkSTvTime;
        @Bind(R.id.item_homework_s_tvTeacher)
        TextView itemHomeWork_s_tvTeacher;
        @Bind(R.id.item_homework_s_tvFinish)
        TextView itemHomeWork_s_tvFinish;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
