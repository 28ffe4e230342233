/*
 * Fills item_student_item rows with one picture per Dynamics entry held by LAdapter, hiding the
 * title and count views. Rows are recycled through a ViewHolder stored as the view tag. The
 * picture is the first attachment of the entry itself when root_dynamic is null, and otherwise the
 * first attachment of original_dynamic.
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
import com.zenvevex.android.entity.Dynamics;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyLikesItemAdapter extends LAdapter {

    List<Dynamics> dynamicsList;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The list is typed as LEntity, but getView casts each entry to Dynamics, so any other element
     * type throws ClassCastException when its row is drawn.
     */
    public MyLikesItemAdapter(List<? extends LEntity> lEntities) {
        super(lEntities);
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
        // Reset on every call because convertView may be a recycled row.
        holder.itemStudentItemLlCount.setVisibility(View.GONE);
        holder.itemStudentItemTitle.setVisibility(View.GONE);

        Dynamics dynamics = (Dynamics) lEntities.get(position);

        if (dynamics.root_dynamic == null) {
            // get(0) needs at least one attachment, and an empty list throws
            // IndexOutOfBoundsException. The tag image and the count texts are not touched here.
            imageLoader.displayImage(dynamics.attachments.get(0).file_url, holder.itemStudentItemIv);
        } else {
            imageLoader.displayImage(dynamics.original_dynamic.attachments.get(0).file_url,
                    holder.itemStudentItemIv);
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
