/*
 * Shows up to nine records as image-only cells. getView reuses recycled rows through a ViewHolder
 * kept as the view tag and hides the title, the count row and the tag icon. It then loads one
 * picture per record through the shared ImageLoader: a frame of the file for video records, and
 * the article cover for any other style.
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

public class MyLikesHeadItemAdapter extends BaseAdapter {

    private List<Records> recordsList;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public MyLikesHeadItemAdapter(List<Records> recordsList) {
        this.recordsList = recordsList;
    }

    @Override
    public int getCount() {
        // Caps the cell count at nine, so 4 records give 4 cells and 12 records give 9. Records
        // past index 8 are never requested.
        return recordsList.size() <= 9 ? recordsList.size() : 9;
    }

    @Override
    public Object getItem(int i) {
        return recordsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it, because the AdapterView adds rows itself.
            convertView = inflater.inflate(R.layout.item_student_item, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // These are set on every call, not only at inflation, because a recycled row keeps
        // whatever state it had before.
        holder.itemStudentItemLlCount.setVisibility(View.GONE);
        holder.itemStudentItemTitle.setVisibility(View.GONE);

        Records records = recordsList.get(i);
        // equals is called on style, so a record with a null style throws here. Video records get
        // a still image by appending the frame query (jpg, offset 1, 480 by 360) to file_url.
        // Other styles read article.cover_img, so they need a non-null article.
        if(records.style.equals("video")) {
            imageLoader.displayImage(records.file_url + "?vframe/jpg/offset/1/w/480/h/360", holder.itemStudentItemIv);
        } else {
            imageLoader.displayImage(records.article.cover_img, holder.itemStudentItemIv);
        }
        holder.itemStudentItemIvTag.setVisibility(View.GONE);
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
