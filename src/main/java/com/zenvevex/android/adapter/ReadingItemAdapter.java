/*
 * Shows each RecordsWork as one image cell. On every bind it hides the title, count row and tag,
 * then loads a cover chosen by the work's style through the shared ImageLoader.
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
import com.zenvevex.android.entity.RecordsWork;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReadingItemAdapter extends LAdapter {
    /**
     * ImageLoader.getInstance returns the library's single instance, so every adapter here that
     * calls it shares one loader.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public ReadingItemAdapter(List<? extends LEntity> lEntitys) {
        super(lEntitys);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_student_item, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // These views are hidden on every bind, not only at inflation, so a reused cell does not
        // keep them shown from an earlier position.
        holder.itemStudentItemTitle.setVisibility(View.GONE);
        holder.itemStudentItemLlCount.setVisibility(View.GONE);
        holder.itemStudentItemIvTag.setVisibility(View.GONE);
        // RecordsWork
        RecordsWork records = (RecordsWork) lEntities.get(i);
        // A "record_work" work shows its first article's cover image, and any other style shows
        // its first attachment's file URL. The chosen list must therefore hold at least one entry,
        // and style must not be null.
        if (records.style.equals("record_work")) {
            imageLoader.displayImage(records.articles.get(0).cover_img, holder.itemStudentItemIv);
        } else {
            imageLoader.displayImage(records.work_attachments.get(0).file_url, holder.itemStudentItemIv);
        }
        return view;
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


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
