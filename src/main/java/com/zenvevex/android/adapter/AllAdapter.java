/*
 * Turns a list of Records into rows showing the author's avatar, name and school, the formatted
 * creation time, like and comment counts, and the feeling text when it is present. getView
 * inflates item_all only when there is no view to recycle, and keeps a ViewHolder in the view's
 * tag so reused rows skip the view lookups. Avatars load through the shared ImageLoader.
 */
package com.zenvevex.android.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Records;
import com.zenvevex.android.utils.DateFormatUtils;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AllAdapter extends LAdapter {
    /**
     * Every instance uses the one ImageLoader singleton, which must already be configured before
     * the first row is drawn.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    public AllAdapter(List<? extends LEntity> lEntities) {
        super(lEntities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row. Its holder is stored as the tag, so every later
        // getView for the same view recovers it with getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Every entity in the list must be a Records, otherwise this cast throws.
        Records records = (Records) lEntities.get(position);

        holder.itemAllTvUserName.setText(records.user.name);
        holder.itemAllTvSchool.setText(records.user.school_full_name);
        holder.itemAllTvTime.setText(DateFormatUtils.format(records.created_at));
        // String.valueOf is required because setText(int) would treat the count as a string
        // resource id.
        holder.itemAllTvListenerCount.setText(String.valueOf(records.likes_count));
        holder.itemAllTvCommentCount.setText(String.valueOf(records.comments_count));
        // Visibility is set in both branches because a recycled row may still be hidden from an
        // earlier item; both null and "" hide the text.
        if (TextUtils.isEmpty(records.feeling)) {
            holder.itemAllTvOpinion.setVisibility(View.GONE);
        } else {
            holder.itemAllTvOpinion.setVisibility(View.VISIBLE);
        }
        holder.itemAllTvOpinion.setText(records.feeling);

        // The image loads asynchronously into the holder's avatar view, which recycled rows reuse.
        imageLoader.displayImage(records.user.avatar, holder.itemAllIvAvatar);

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.item_all_ivAvatar)
        CircleImageView itemAllIvAvatar;
        @Bind(R.id.item_all_tvUserName)
        TextView itemAllTvUserName;
        @Bind(R.id.item_all_tvTime)
        TextView itemAllTvTime;
        @Bind(R.id.item_all_tvSchool)
        TextView itemAllTvSchool;
        @Bind(R.id.item_all_tvListenerCount)
        TextView itemAllTvListenerCount;
        @Bind(R.id.item_all_tvCommentCount)
        TextView itemAllTvCommentCount;
        @Bind(R.id.item_all_tvOpinion)
        TextView itemAllTvOpinion;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
