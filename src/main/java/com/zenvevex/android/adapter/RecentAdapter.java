/*
 * Lists records as cards from item_recent, each showing the reader, a cover image, the article
 * title, the reader's feeling and the like and comment counts. The type string fixed at
 * construction decides whether a relative time is shown. OnSelectListener, created per bind with
 * that row's Record, sends avatar taps to a profile activity chosen by the reader's role and every
 * other tap to RecordDetailActivity.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.RecordDetailActivity;
import com.zenvevex.android.StudentProfileActivity;
import com.zenvevex.android.TeacherActivity;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DateUtil;
import com.zalvarel.lutil.util.TextUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Record feed: reader, cover, article title, feeling and counts. type "recent" shows how long ago
 * the record was made, "recommend" leaves the time out. Tapping a row opens the record.
 */
public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ViewHolder> {

    private Context context;
    private List<Record> results;
    /**
     * Compared against "recent" on every bind, so it must not be null.
     */
    private String type;

    public RecentAdapter(Context context, List<Record> results, String type) {
        this.context = context;
        this.results = results;
        this.type = type;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setNewData(List<Record> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Record record = results.get(position);
        Glide.with(context).load(record.user.avatar).into(holder.viewIvAvatar);
        holder.viewTvName.setText(record.user.name);
        holder.viewTvSchool.setText(record.user.school_full_name);
        // Any other value, "recommend" included, hides the time; visibility is set both ways
        // because holders are recycled.
        if (type.equals("recent")) {
            holder.viewTvTime.setVisibility(View.VISIBLE);
            // DateUtil.calculate turns created_at into the relative text shown.
            holder.viewTvTime.setText(DateUtil.calculate(record.created_at));
        } else {
            holder.viewTvTime.setVisibility(View.GONE);
        }
        // A video record shows a frame of the video, a reading the article's cover.
        if (record.style.equals("video")) {
            Glide.with(context).load(record.file_url + "?vframe/jpg/offset/1").into(holder.ivPhoto);
        } else {
            // Every style other than "video" takes the cover from the record's article.
            Glide.with(context).load(record.article.cover_img).into(holder.ivPhoto);
        }
        holder.tvTitle.setText(record.article.title);
        // An empty or missing feeling hides the text view, so the card closes up instead of
        // keeping a blank line.
        holder.tvContent.setVisibility(TextUtil.isEmpty(record.feeling) ? View.GONE : View.VISIBLE);
        holder.tvContent.setText(record.feeling);
        // The counts go through String.valueOf because setText with an int would look it up as a
        // string resource id.
        holder.tvPraiseCount.setText(String.valueOf(record.likes_count));
        holder.tvCommentCount.setText(String.valueOf(record.comments_count));
        // Both views get the same listener class; onClick checks whether the clicked view is the
        // avatar.
        holder.lnRootView.setOnClickListener(new OnSelectListener(record));
        holder.viewIvAvatar.setOnClickListener(new OnSelectListener(record));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;
        @BindView(R.id.view_iv_avatar)
        CircleImageView viewIvAvatar;
        @BindView(R.id.view_tv_name)
        TextView viewTvName;
        @BindView(R.id.view_tv_school)
        TextView viewTvSchool;
        @BindView(R.id.view_tv_time)
        TextView viewTvTime;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_praise_count)
        TextView tvPraiseCount;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The avatar opens the reader's profile (parents have none), the rest of the row the record.
     */
    private class OnSelectListener implements View.OnClickListener {
        private Record record;

        OnSelectListener(Record record) {
            this.record = record;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.view_iv_avatar) {
                User user = record.user;
                // A role name other than student or teacher leaves the tap without effect.
                if (user.role.name.equals("student")) {
                    context.startActivity(new Intent(context, StudentProfileActivity.class).putExtra("user", user));
                } else if (user.role.name.equals("teacher")) {
                    context.startActivity(new Intent(context, TeacherActivity.class).putExtra("user", user));
                }
            } else {
                // Every click except the avatar ends here, the whole record passed as the "record"
                // extra.
                Intent intent = new Intent(context, RecordDetailActivity.class);
                intent.putExtra("record", record);
                context.startActivity(intent);
            }
        }
    }
}
