/*
 * Drives a record's detail page as one RecyclerView with four view types. getItemViewType maps
 * positions 0 to 2 to the reader, record and comment-count headers, and every later position to a
 * comment row read from results at position minus 3, which is why getItemCount adds 3. Clicks go
 * through small listener classes that either forward praise, repost, follow and reply actions to
 * the page's OnDoClickLister, open a profile directly, or run a follow request through
 * OnCheckAndFollowUser, which updates the reader header when the server answers. Nested
 * CommentReplyAdapters report reply taps back through onReply.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.StudentProfileActivity;
import com.zenvevex.android.TeacherActivity;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Comments;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.entity.Reply;
import com.zenvevex.android.entity.Status;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.RecordPlayFragment;
import com.zenvevex.android.impl.OnDoClickLister;
import com.zenvevex.android.utils.DateUtil;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.TextUtil;
import com.zalvarel.lutil.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * Adapter for one record's detail page, laid out like CircleDetailAdapter: rows 0, 1 and 2 are
 * fixed headers (reader, the record with its player, comment count), and rows from 3 on are the
 * comments, each with its replies.
 */
public class RecordDetailAdapter extends RecyclerView.Adapter implements CommentReplyAdapter.OnReplyListener {

    /**
     * Ids for the three header types; comment rows use RecyclerView's default type 0, which none
     * of these equal.
     */
    private final int USER_HEAD = 1;
    private final int RECORD_CONTENT = 2;
    private final int COMMENT_HEAD = 3;
    private Context context;
    /**
     * The record behind the first two headers; no method replaces it, only the comments can be
     * swapped.
     */
    private Record record;
    private List<Comments> results;
    /**
     * May be null; every forward checks it first and does nothing when it is missing.
     */
    private OnDoClickLister onClickLister;

    public RecordDetailAdapter(Context context, Record record, List<Comments> results, OnDoClickLister onDoClickLister) {
        this.context = context;
        this.record = record;
        this.results = results;
        this.onClickLister = onDoClickLister;
    }

    /**
     * Replaces the comments; the whole set is redrawn, so the three headers are bound again too.
     */
    public void setNewData(List<Comments> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type not matched, which is the default 0 returned for positions from 3 on, gets a
        // comment row.
        return viewType == USER_HEAD ? new UserHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user, parent, false)) :
                viewType == RECORD_CONTENT ? new RecordHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dynamic, parent, false)) :
                        viewType == COMMENT_HEAD ? new CommentHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag, parent, false)) :
                                new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Binding branches on the holder's class, which was fixed by the view type
        // onCreateViewHolder received for that position.
        if (holder instanceof UserHeadViewHolder) {
            Glide.with(context).load(record.user.avatar).into(((UserHeadViewHolder) holder).viewIvAvatar);
            ((UserHeadViewHolder) holder).viewTvName.setText(record.user.name);
            ((UserHeadViewHolder) holder).viewTvSchool.setText(record.user.school_full_name);
            ((UserHeadViewHolder) holder).viewTvTime.setText(DateUtil.calculate(record.created_at));
            ((UserHeadViewHolder) holder).viewTvFollow.setOnClickListener(new ClickListener(record.user, holder));
            ((UserHeadViewHolder) holder).viewIvAvatar.setOnClickListener(new ClickListener(record.user, holder));
            // The follow check is sent only for a signed-in user; otherwise the header keeps the
            // label visibility it already has.
            if (MyApplication.currentUser != null) {
                // A new request object is made on each bind, and its answer updates this holder's
                // labels through showFollow.
                new OnCheckAndFollowUser((UserHeadViewHolder) holder, record.user).checkFollow();
            }
        } else if (holder instanceof RecordHeadViewHolder) {
            RecordHeadViewHolder headHolder = (RecordHeadViewHolder) holder;
            // view_dynamic also serves other posts, so its photo, tag, address, comment-box and
            // repost-preview sections are hidden and only the repost button is shown.
            headHolder.flPhoto.setVisibility(View.GONE);
            headHolder.flTags.setVisibility(View.GONE);
            headHolder.flAddress.setVisibility(View.GONE);
            headHolder.lnComment.setVisibility(View.GONE);
            headHolder.llRetransmission.setVisibility(View.GONE);
            headHolder.imgRetransmission.setVisibility(View.VISIBLE);
            // A video plays in the video player; a reading plays through RecordPlayFragment and
            // PlayerService, so it goes on in the Main tab's mini player after the page closes.
            if (record.style.equals("video")) {
                headHolder.videoPlayer.setVisibility(View.VISIBLE);
                headHolder.videoPlayer.setUp(record.file_url, 0, "");
                // The player's thumbnail is a frame image taken from the same file_url.
                Glide.with(context).load(record.file_url + "?vframe/jpg/offset/1").into(headHolder.videoPlayer.thumbImageView);
            } else {
                headHolder.videoPlayer.setVisibility(View.GONE);
                // The container for RecordPlayFragment is shown only for non-video records.
                headHolder.flRecordPlay.setVisibility(View.VISIBLE);
                // Only the first bind into this container adds the fragment; binding the same view
                // again finds it already holding a child and does not add a second one.
                if (headHolder.flRecordPlay.getChildCount() == 0) {
                    RecordPlayFragment fragment = new RecordPlayFragment();
                    fragment.setRecord(record);
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_record_play, fragment).commit();
                }
            }
            headHolder.tvContent.setVisibility(TextUtil.isEmpty(record.feeling) ? View.GONE : View.VISIBLE);
            headHolder.tvContent.setText(record.feeling);
            // The icon follows record.isPraise as it is at bind time, so a change shows only after
            // this row is bound again.
            headHolder.imgPraise.setImageResource(record.isPraise ? R.mipmap.ic_praised : R.mipmap.ic_praise);
            headHolder.tvPraiseCount.setText(String.valueOf(record.likes_count));
            headHolder.tvCommentCount.setText(String.valueOf(record.comments_count));
            // The reader is passed as user, though the praise and repost branches in ClickListener
            // do not use it.
            headHolder.lnPraise.setOnClickListener(new ClickListener(record.user, holder));
            headHolder.imgRetransmission.setOnClickListener(new ClickListener(record.user, holder));
        } else if (holder instanceof CommentHeadViewHolder) {
            ((CommentHeadViewHolder) holder).tvCommentCount.setText(context.getString(R.string.comment_count, String.valueOf(results.size())));
            // A record has no tags.
            ((CommentHeadViewHolder) holder).viewDiv.setVisibility(View.GONE);
            ((CommentHeadViewHolder) holder).fblTags.setVisibility(View.GONE);
        } else if (holder instanceof NormalViewHolder) {
            // Comment rows start at position 3, so position 3 shows results[0] and position 4
            // shows results[1].
            final Comments comments = results.get(position - 3);
            ((NormalViewHolder) holder).viewTvName.setText(comments.user.name);
            ((NormalViewHolder) holder).viewTvSchool.setText(comments.user.school_full_name);
            Glide.with(context).load(comments.user.avatar).into(((NormalViewHolder) holder).viewIvAvatar);
            ((NormalViewHolder) holder).tvFeeling.setText(comments.content);
            ((NormalViewHolder) holder).viewTvTime.setText(DateUtil.calculate(comments.created_at));
            ((NormalViewHolder) holder).rvReplyContent.post(new Runnable() {
                @Override
                public void run() {
                    ((NormalViewHolder) holder).rvReplyContent.setAdapter(new CommentReplyAdapter(context, comments, RecordDetailAdapter.this));
                }
            });
            ((NormalViewHolder) holder).lnTopComment.setOnClickListener(new ReplyTopComment(comments));
            ((NormalViewHolder) holder).viewIvAvatar.setOnClickListener(new ClickListener(comments.user, holder));
        }
    }

    static class UserHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_iv_avatar)
        CircleImageView viewIvAvatar;
        @BindView(R.id.view_tv_name)
        TextView viewTvName;
        @BindView(R.id.view_tv_school)
        TextView viewTvSchool;
        @BindView(R.id.view_tv_time)
        TextView viewTvTime;
        @BindView(R.id.view_tv_follow)
        TextView viewTvFollow;

        UserHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class RecordHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fl_photo)
        FrameLayout flPhoto;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ll_retransmission)
        LinearLayout llRetransmission;
        @BindView(R.id.fl_tags)
        FrameLayout flTags;
        @BindView(R.id.tv_praise_count)
        TextView tvPraiseCount;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.fl_address)
        FrameLayout flAddress;
        @BindView(R.id.lnComment)
        LinearLayout lnComment;
        @BindView(R.id.imgRetransmission)
        ImageView imgRetransmission;
        @BindView(R.id.lnPraise)
        LinearLayout lnPraise;
        @BindView(R.id.imgPraise)
        ImageView imgPraise;
        @BindView(R.id.videoPlayer)
        JCVideoPlayerStandard videoPlayer;
        /**
         * Holds RecordPlayFragment for non-video records; its child count tells onBindViewHolder
         * whether the fragment is already there.
         */
        @BindView(R.id.fl_record_play)
        FrameLayout flRecordPlay;

        RecordHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class CommentHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fblTags)
        View fblTags;
        @BindView(R.id.tvCommentCount)
        TextView tvCommentCount;
        @BindView(R.id.viewDiv)
        View viewDiv;

        CommentHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_iv_avatar)
        CircleImageView viewIvAvatar;
        @BindView(R.id.view_tv_name)
        TextView viewTvName;
        @BindView(R.id.view_tv_school)
        TextView viewTvSchool;
        @BindView(R.id.view_tv_time)
        TextView viewTvTime;
        @BindView(R.id.tvFeeling)
        TextView tvFeeling;
        @BindView(R.id.rvReplyContent)
        RecyclerView rvReplyContent;
        @BindView(R.id.lnTopComment)
        LinearLayout lnTopComment;

        NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Relays a reply chosen in a nested CommentReplyAdapter to the page.
     */
    @Override
    public void onReply(Comments comments, Reply reply) {
        // Passes both the comment and the chosen reply on unchanged.
        if (onClickLister != null) onClickLister.onReply(comments, reply);
    }

    @Override
    public int getItemCount() {
        // For example, 5 comments give 8 rows; with no comments only the three headers show.
        return results.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 3 and up fall to the default view type, which onCreateViewHolder turns into a
        // comment row.
        switch (position) {
            case 0:
                return USER_HEAD;
            case 1:
                return RECORD_CONTENT;
            case 2:
                return COMMENT_HEAD;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * A tap on a comment body replies to the comment itself, so the reply is null.
     */
    private class ReplyTopComment implements View.OnClickListener {
        private Comments comments;

        ReplyTopComment(Comments comments) {
            this.comments = comments;
        }

        @Override
        public void onClick(View view) {
            // The null reply tells the page the target is the comment, not one of its replies.
            if (onClickLister != null) onClickLister.onReply(comments, null);
        }
    }

    /**
     * Shared by the header buttons and the avatars; branches on the clicked view's id.
     */
    private class ClickListener implements View.OnClickListener {
        private User user;
        /**
         * Kept so the follow branch can update the reader header; other branches ignore it.
         */
        private RecyclerView.ViewHolder holder;

        ClickListener(User user, RecyclerView.ViewHolder holder) {
            this.user = user;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // Ids not listed here fall through and do nothing.
            switch (view.getId()) {
                case R.id.lnPraise:
                    if (onClickLister != null) onClickLister.onPraise();
                    break;
                case R.id.imgRetransmission:
                    if (onClickLister != null) onClickLister.onRetransmission();
                    break;
                // Parents open no profile page.
                case R.id.view_iv_avatar:
                    if (user.role.name.equals("student")) {
                        // The profile is started from the clicked view's own context.
                        view.getContext().startActivity(new Intent(view.getContext(), StudentProfileActivity.class).putExtra("user", user));
                    } else if (user.role.name.equals("teacher")) {
                        view.getContext().startActivity(new Intent(view.getContext(), TeacherActivity.class).putExtra("user", user));
                    }
                    break;
                case R.id.view_tv_follow:
                    // A follow tap while signed out opens login instead of sending a request.
                    if (MyApplication.currentUser == null) {
                        view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                    } else {
                        // Only the reader header holder has a follow label, so other holders send
                        // nothing.
                        if (holder instanceof UserHeadViewHolder) {
                            new OnCheckAndFollowUser((UserHeadViewHolder) holder, user).followOrUnFollowUser();
                        }
                        // The page is told through onFollow straight away, before the server has
                        // answered.
                        if (onClickLister != null) onClickLister.onFollow();
                    }
                    break;
            }
        }
    }

    /**
     * Sends one follow-state request for the reader and updates the reader header from the
     * answer, as CircleDetailAdapter does for a dynamic's author.
     */
    private class OnCheckAndFollowUser implements OnResponseListener {
        /**
         * Request codes that tell the two answers apart in onResponse.
         */
        private final int API_CHECK = 1;
        private final int API_FOLLOW = 2;
        private UserHeadViewHolder holder;
        private User user;
        /**
         * One request tool per instance, with this object as its response listener.
         */
        private LRequestTool requestTool;

        OnCheckAndFollowUser(UserHeadViewHolder holder, User user) {
            this.holder = holder;
            this.user = user;
            this.requestTool = new LRequestTool(this);
        }

        private void checkFollow() {
            DefaultParam param = new DefaultParam();
            param.put("user_id", user.id);
            // Sends the reader's id; the answer comes back to onResponse with API_CHECK.
            requestTool.doGet("http://api.choir-app.example/api/v1/users/checkfollowed", param, API_CHECK);
        }

        private void followOrUnFollowUser() {
            DefaultParam param = new DefaultParam();
            param.put("user_id", user.id);
            // user.checked picks between the unfollow and follow requests; both answers come back
            // with API_FOLLOW.
            if (user.checked) {
                requestTool.doPost("http://api.choir-app.example/api/v1/users/unfollow", param, API_FOLLOW);
            } else {
                requestTool.doPost("http://api.choir-app.example/api/v1/users/follow", param, API_FOLLOW);
            }
        }

        /**
         * Shows the Follow button, or the time when the reader is followed or is the current user.
         */
        private void showFollow(boolean show) {
            // The label is restyled each time because recycled headers may have been left in
            // either state.
            if (show) {
                holder.viewTvFollow.setVisibility(View.VISIBLE);
                holder.viewTvTime.setVisibility(View.GONE);
                holder.viewTvFollow.setText(R.string.follow);
                holder.viewTvFollow.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.viewTvFollow.setBackgroundResource(R.drawable.bg_border_red);
            } else {
                holder.viewTvFollow.setVisibility(View.GONE);
                holder.viewTvTime.setVisibility(View.VISIBLE);
                // The record's relative time takes the button's place.
                holder.viewTvTime.setText(DateUtil.calculate(record.created_at));
            }
        }

        @Override
        public void onResponse(LResponse response) {
            // Answers branch on status code: 401 opens login with isReLogin set, 0 shows a
            // server-error toast, 200 and 201 are parsed as Status, and every other code goes to
            // ToastUtil.serverErr.
            if (response.responseCode == 401) {
                context.startActivity(new Intent(context, LoginActivity.class).putExtra("isReLogin", true));
            } else if (response.responseCode == 0) {
                ToastUtil.show(R.string.toast_server_err);
            } else if (response.responseCode == 200 || response.responseCode == 201) {
                // Both request kinds answer with the same Status shape, so it is parsed once
                // before the switch.
                Status status = new Gson().fromJson(response.body, Status.class);
                switch (response.requestCode) {
                    case API_CHECK:
                        // Follow is offered only when the current user does not follow the reader
                        // and is someone else; for example, status false on one's own record still
                        // shows the time.
                        showFollow(!status.status && record.user.id != MyApplication.currentUser.id);
                        break;
                    case API_FOLLOW:
                        // "取消关注成功" contains "关注成功", so it is tested first.
                        if (status.message.equals("取消关注成功")) {
                            // After an unfollow the Follow button comes back; after a follow the
                            // time shows.
                            showFollow(true);
                        } else if (status.message.contains("关注成功")) {
                            showFollow(false);
                        }
                        break;
                }
            } else {
                ToastUtil.serverErr(response);
            }
        }
    }
}
