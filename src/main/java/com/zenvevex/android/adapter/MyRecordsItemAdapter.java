/*
 * Backs the grid inside a MyRecordsAdapter row, with one cell for each Records up to nine. Each
 * cell shows the view count, the article title and a picture, plus the icon_private tag for
 * records that are not public. Rows are recycled through a tagged ViewHolder, so every one of
 * these views is written on each call.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Records;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyRecordsItemAdapter extends BaseAdapter {

    List<Records> recordsList;
    private ImageLoader imageLoader;

    public MyRecordsItemAdapter(List<Records> recordsList) {
        this.recordsList = recordsList;
        // This is the library's shared instance, which has to be initialized before displayImage
        // is used.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // The count is min(size, 9), so 12 records give 9 cells, 5 give 5, and an empty list gives
        // none.
        return recordsList.size() <= 9 ? recordsList.size() : 9;
    }

    @Override
    public Object getItem(int position) {
        return recordsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_student_item, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        Records records = recordsList.get(position);
        holder.itemStudentItemTvListenerCount.setText(String.valueOf(records.view_count));
        // article is read for every record, video or not, so a null article throws before the
        // picture is chosen.
        holder.itemStudentItemTitle.setText(records.article.title);

        // A video cell loads file_url with the frame query (jpg, offset 1, 480 by 360) appended.
        // Every other style loads article.cover_img.
        if(records.style.equals("video")) {
            imageLoader.displayImage(records.file_url + "?vframe/jpg/offset/1/w/480/h/360", holder.itemStudentItemIv);
        } else {
            imageLoader.displayImage(records.article.cover_img, holder.itemStudentItemIv);
        }

        //非公开时显示隐私标记
        if(records.is_public) {
            // Both branches set visibility, because a recycled cell may still show the tag from a
            // private record it held earlier.
            holder.itemStudentItemIvTag.setVisibility(View.GONE);
        } else {
            holder.itemStudentItemIvTag.setVisibility(View.VISIBLE);
            holder.itemStudentItemIvTag.setImageResource(R.mipmap.icon_private);
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.item_student_item_iv)
        ImageView itemStudentItemIv;
        @Bind(R.id.item_student_item_tvListenerCount)
        TextView itemStudentItemTvListenerCount;
        @Bind(R.id.item_student_item_tvLikeCount)
        TextView itemStudentItemTvLikeCount;
        @Bind(R.id.item_student_item_title)
        TextView itemStudentItemTitle;
        @Bind(R.id.item_student_item_llCount)
        LinearLayout itemStudentItemLlCount;
        @Bind(R.id.item_student_item_ivTag)
        ImageView itemStudentItemIvTag;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }
}
