/*
 * Shows a picture for each Attachments entry held by LAdapter in item_student_item rows, with the
 * title, count row and tag icon hidden. A recycled row is reused through the ViewHolder stored in
 * its tag, and only file_url is read from each entry.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Attachments;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NotifyItemAdapter extends LAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Package-private, so only classes in this package can create it.
     */
    NotifyItemAdapter(List<? extends LEntity> lEntities) {
        super(lEntities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the AdapterView attaches the row itself.
            convertView = inflater.inflate(R.layout.item_student_item, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.itemStudentItemLlCount.setVisibility(View.GONE);
        holder.itemStudentItemTitle.setVisibility(View.GONE);
        holder.itemStudentItemIvTag.setVisibility(View.GONE);

        // The cast requires every entry to be an Attachments, and another LEntity type throws
        // ClassCastException.
        Attachments attachments = (Attachments) lEntities.get(position);
        // A null entry skips the load and leaves the image view as it was.
        if(attachments != null) {
            imageLoader.displayImage(attachments.file_url, holder.itemStudentItemIv);
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.item_student_item_iv)
        ImageView itemStudentItemIv;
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
