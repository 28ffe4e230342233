/*
 * Renders Comments as rows showing commenter avatar, name, school, formatted time and content,
 * with a nested ListView of that comment's replies. getView recycles rows through a tagged
 * ViewHolder and attaches new listeners on every bind, each capturing that row's Comments. An
 * avatar tap opens a student or teacher profile screen, chosen by the commenter's role name. A
 * reply tap passes the comment and the tapped Reply to the single OnReplyListener, which is read
 * at click time, so it can be set after rows exist.
 */
package com.zenvevex.android.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.OthersPersonalActvity;
import com.zenvevex.android.R;
import com.zenvevex.android.TeacherActivity;
import com.zenvevex.android.entity.Comments;
import com.zenvevex.android.entity.Reply;
import com.zenvevex.android.utils.DateFormatUtils;
import com.zenvevex.android.utils.ListViewHelp;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DetailWorksAdapter extends LAdapter {
    private OnReplyListener onReplyListener;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public DetailWorksAdapter(List<? extends LEntity> lEntities) {
        super(lEntities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_space_detail, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Every entity must be a Comments, otherwise this cast throws.
        Comments comments = (Comments) lEntities.get(position);

        imageLoader.displayImage(comments.user.avatar, holder.itemSpaceDetailIvAvatar);
        holder.itemSpaceDetailTvUserName.setText(comments.user.name);
        holder.itemSpaceDetailTvTime.setText(DateFormatUtils.format(comments.created_at));
        holder.itemSpaceDetailTvSchool.setText(comments.user.school_full_name);
        holder.itemSpaceDetailTvOpinion.setText(comments.content);

        // With null replies the adapter and item listener are cleared, so a recycled row never
        // shows or reacts to an earlier comment's replies. An empty non-null list still gets an
        // adapter.
        if (comments.replys != null) {
            holder.itemSpaceDetailListView.setAdapter(new ReplayAdapter(comments.replys));
            // Runs after setAdapter so the helper works on this comment's reply items.
            ListViewHelp.setListViewHeightBasedOnChildren(holder.itemSpaceDetailListView);
            // A new listener for each bind ties reply taps to the comment currently shown in this
            // recycled row.
            holder.itemSpaceDetailListView.setOnItemClickListener(new
                    ReplyListener(comments));
        } else {
            holder.itemSpaceDetailListView.setAdapter(null);
            holder.itemSpaceDetailListView.setOnItemClickListener(null);
        }
        holder.itemSpaceDetailIvAvatar.setOnClickListener(new WatchOnListener(comments));
        return convertView;
    }

    public void setOnReplyListener(OnReplyListener onReplyListener) {
        this.onReplyListener = onReplyListener;
    }

    public interface OnReplyListener {
        void onReply(Comments comments, Reply reply);
    }

    /**
     * Role names other than "student" and "teacher" match neither branch, so the tap does nothing.
     */
    private class WatchOnListener implements View.OnClickListener {
        Comments comments;

        public WatchOnListener(Comments comments) {
            this.comments = comments;
        }

        @Override
        public void onClick(View v) {
            if (comments.user.role.name.equals("student")) {
                Intent iP = new Intent(v.getContext(), OthersPersonalActvity.class);
                iP.putExtra("user", comments.user);
                v.getContext().startActivity(iP);
            } else if (comments.user.role.name.equals("teacher")) {
                Intent iO = new Intent(v.getContext(), TeacherActivity.class);
                iO.putExtra("user", comments.user);
                v.getContext().startActivity(iO);
            }
        }
    }

    /**
     * The position indexes comments.replys directly, because the reply ListView's adapter was
     * built from that same list.
     */
    private class ReplyListener implements AdapterView.OnItemClickListener {
        Comments comments;

        ReplyListener(Comments comments) {
            this.comments = comments;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // While no listener is set, reply taps are ignored.
            if (onReplyListener != null) {
                onReplyListener.onReply(comments, comments.replys.get(position));
            }
        }
    }

    static class ViewHolder {
        @Bind(R.id.item_space_detail_ivAvatar)
        CircleImageView itemSpaceDetailIvAvatar;
        @Bind(R.id.item_space_detail_tvUserName)
        TextView itemSpaceDetailTvUserName;
        @Bind(R.id.item_space_detail_tvSchool)
        TextView itemSpaceDetailTvSchool;
        @Bind(R.id.item_space_detail_tvTime)
        TextView itemSpaceDetailTvTime;
        @Bind(R.id.item_space_detail_tvOpinion)
        TextView itemSpaceDetailTvOpinion;
        @Bind(R.id.item_space_detail_listView)
        ListView itemSpaceDetailListView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
