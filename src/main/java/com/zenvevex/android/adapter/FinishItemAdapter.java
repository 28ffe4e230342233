/*
 * Renders grid cells for one finished work; FinishAdapter uses it as the adapter of each row's
 * grid. Each cell reuses its ViewHolder through the view tag, hides the tag icon, count and title
 * views, and loads one image. The isRecordWorks flag, fixed at construction, tells getView how to
 * read the entities: as Attachments, with the image from file_url, or as Article, with the image
 * from cover_img.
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
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Attachments;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FinishItemAdapter extends LAdapter {

    /**
     * Must match the entity type in the list. FinishAdapter passes true with attachments and false
     * with articles; a mismatch throws ClassCastException in getView.
     */
    private boolean isRecordWorks;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public FinishItemAdapter(List<? extends LEntity> lEntities, boolean isRecordWorks) {
        super(lEntities);
        this.isRecordWorks = isRecordWorks;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflates only when there is no recycled cell and stores the holder as the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_student_item, viewGroup, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // These views are hidden on every call, not only at inflation, so each cell shows just its
        // image. The listener count view is not touched and keeps the layout's own visibility.
        holder.itemStudentItemIvTag.setVisibility(View.GONE);
        holder.itemStudentItemLlCount.setVisibility(View.GONE);
        holder.itemStudentItemTvLikeCount.setVisibility(View.GONE);
        holder.itemStudentItemTitle.setVisibility(View.GONE);
        if (isRecordWorks) {
            Attachments attachments = (Attachments) lEntities.get(i);
            // The shared ImageLoader singleton loads the URL into the reused ImageView, so a
            // recycled cell is given its new image on each bind.
            imageLoader.displayImage(attachments.file_url, holder.itemStudentItemIv);
        } else {
            Article article = (Article) lEntities.get(i);
            imageLoader.displayImage(article.cover_img, holder.itemStudentItemIv);
        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.item_student_item_iv)
        ImageView itemStudentItemIv;

        @Bind(R.id.item_student_item_ivTag)
        ImageView itemStudentItemIvTag;

        @Bind(R.id.item_student_item_title)
        TextView itemStudentItemTitle;

        @Bind(R.id.item_student_item_tvListenerCount)
        TextView itemStudentItemTvListenerCount;

        @Bind(R.id.item_student_item_tvLikeCount)
        TextView itemStudentItemTvLikeCount;

        @Bind(R.id.item_student_item_llCount)
        LinearLayout itemStudentItemLlCount;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

}
