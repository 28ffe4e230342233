/*
 * Renders rows of CommentResult entities. Each is a like or a comment, chosen by the isLike flag
 * fixed at construction, on either a dynamic post with attachments or an article. A row shows the
 * actor's avatar and name, a line holding the creation time for likes or the reply text for
 * comments, a type label and a thumbnail. Recycled rows keep their ViewHolder as the view tag, and
 * tapping the avatar opens a profile screen chosen by the actor's role.
 */
package com.zenvevex.android.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.OthersPersonalActvity;
import com.zenvevex.android.R;
import com.zenvevex.android.TeacherActivity;
import com.zenvevex.android.entity.CommentResult;
import com.zenvevex.android.utils.DateFormatUtils;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LikeAdapter extends LAdapter {

    private boolean isLike;       //区分是赞还是评论
    private ImageLoader imageLoader;

    public LikeAdapter(List<? extends LEntity> lEntities, boolean isLike) {
        super(lEntities);

        this.isLike = isLike;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        CommentResult commentResult = (CommentResult) lEntities.get(position);
        // Without an actor, the avatar and name views are not written in this call.
        if (commentResult.actor != null) {
            imageLoader.displayImage(commentResult.actor.avatar, viewHolder.itemLikeIvAvatar);
            viewHolder.itemLikeTvUserName.setText(commentResult.actor.name);
        }

        if (isLike) {
            viewHolder.itemLikeTvFeel.setText(DateFormatUtils.format(commentResult.created_at));
            // A non-null attachments list marks the target as a dynamic and must hold at least one
            // item, since only element 0 is read. A null list falls back to the article's cover
            // image, which then needs a non-null article.
            if (commentResult.targetable.attachments != null) {
                viewHolder.itemLikeTvType.setText(R.string.like_dynamic);
                // For a video attachment the suffixed file URL is loaded as the thumbnail; other
                // attachments load the file URL directly.
                if (commentResult.targetable.attachments.get(0).is_video) {
                    imageLoader.displayImage(commentResult.targetable.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360",
                            viewHolder.itemLikeIvPhoto);
                } else {
                    imageLoader.displayImage(commentResult.targetable.attachments.get(0).file_url, viewHolder.itemLikeIvPhoto);
                }
            } else {
                imageLoader.displayImage(commentResult.targetable.article.cover_img, viewHolder.itemLikeIvPhoto);
                viewHolder.itemLikeTvType.setText(R.string.like_record);
            }
        } else {
            // Comments fill the feel line from second_targetable when it is present and blank it
            // otherwise, which also clears text left by a recycled row.
            if (commentResult.second_targetable != null) {
                viewHolder.itemLikeTvFeel.setText(commentResult.second_targetable.content);
            } else {
                viewHolder.itemLikeTvFeel.setText("");
            }
            if (commentResult.targetable.attachments != null) {
                if (commentResult.targetable.attachments.get(0).is_video) {
                    imageLoader.displayImage(commentResult.targetable.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360",
                            viewHolder.itemLikeIvPhoto);
                } else {
                    imageLoader.displayImage(commentResult.targetable.attachments.get(0).file_url, viewHolder.itemLikeIvPhoto);
                }
                viewHolder.itemLikeTvType.setText(R.string.comment_dynamic);
            } else {
                imageLoader.displayImage(commentResult.targetable.article.cover_img, viewHolder.itemLikeIvPhoto);
                viewHolder.itemLikeTvType.setText(R.string.comment_record);
            }
        }

        // A new listener per bind keeps the avatar click tied to this row's entity after
        // recycling.
        viewHolder.itemLikeIvAvatar.setOnClickListener(new OnWatchInfoListener(commentResult));
        return convertView;
    }

    /**
     * 查看个人信息
     */
    private class OnWatchInfoListener implements View.OnClickListener {

        CommentResult commentResult;

        OnWatchInfoListener(CommentResult commentResult) {
            this.commentResult = commentResult;
        }

        @Override
        public void onClick(View v) {
            // Returning early matches getView, which shows no actor data for such rows.
            if (commentResult.actor == null) {
                return;
            }
            // Only the exact role name "student" opens OthersPersonalActvity; any other role name
            // opens TeacherActivity. Both pass the actor as the "user" extra.
            if (commentResult.actor.role.name.equals("student")) {
                Intent intent = new Intent(v.getContext(), OthersPersonalActvity.class);
                intent.putExtra("user", commentResult.actor);
                v.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(v.getContext(), TeacherActivity.class);
                intent.putExtra("user", commentResult.actor);
                v.getContext().startActivity(intent);
            }
        }
    }

    static class ViewHolder {

        @Bind(R.id.item_like_ivAvatar)
        CircleImageView itemLikeIvAvatar;
        @Bind(R.id.item_like_tvUserName)
        TextView itemLikeTvUserName;
        @Bind(R.id.item_like_tvType)
        TextView itemLikeTvType;
        @Bind(R.id.item_like_tvFeel)
        TextView itemLikeTvFeel;
        @Bind(R.id.item_like_ivPhoto)
        ImageView itemLikeIvPhoto;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
