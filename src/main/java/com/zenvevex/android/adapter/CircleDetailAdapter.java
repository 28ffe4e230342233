/*
 * Feeds a RecyclerView that shows one post in detail followed by its comments. Positions 0, 1 and
 * 2 are fixed header rows: author, post body with media and counters, and a tag strip with the
 * comment count. Each later position p shows comment p - 3, so the list always holds three more
 * rows than there are comments. Clicks on every row go through one listener class that switches on
 * the clicked view's id, and either opens another screen or forwards to the caller's
 * OnDoClickLister. Follow state is fetched and changed through a per-use request object, and its
 * asynchronous response redraws the author row.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.FilterCircleActivity;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.PreviewActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.StudentProfileActivity;
import com.zenvevex.android.TeacherActivity;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Attachments;
import com.zenvevex.android.entity.Comments;
import com.zenvevex.android.entity.Dynamic;
import com.zenvevex.android.entity.Reply;
import com.zenvevex.android.entity.Status;
import com.zenvevex.android.entity.Tags;
import com.zenvevex.android.entity.User;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the reply listener for every nested reply list, so reply taps from comment rows
 * reach the same outer callback.
 */
public class CircleDetailAdapter extends RecyclerView.Adapter implements CommentReplyAdapter.OnReplyListener {
    /**
     * View-type codes for the three header rows. Comment rows use the superclass default type 0,
     * which never collides with these.
     */
    private final int USER_HEAD = 1;
    private final int CIRCLE_CONTENT = 2;
    private final int COMMENT_HEAD = 3;
    private Context context;
    /**
     * Comments shown from position 3 onward; it must be non-null, because the item count and the
     * comment header both read its size.
     */
    private List<Comments> results;
    /**
     * The post being shown; it is read on every header bind and by the click and follow handlers.
     */
    private Dynamic dynamic;
    /**
     * Optional caller callback; every use is null-checked, so passing null just turns off the
     * praise, repost, follow and reply callbacks.
     */
    private OnDoClickLister onClickLister;

    public CircleDetailAdapter(Context context, List<Comments> results, Dynamic dynamic, OnDoClickLister onDoClickLister) {
        this.context = context;
        this.dynamic = dynamic;
        this.results = results;
        this.onClickLister = onDoClickLister;
    }

    /**
     * Swaps in a new list reference and redraws every row, headers included, because the comment
     * count in row 2 depends on the list size.
     */
    public void setNewData(List<Comments> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the three header codes falls through to a comment row; this is
        // how the default type 0 from getItemViewType reaches NormalViewHolder.
        return viewType == USER_HEAD ? new UserHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user, parent, false)) :
                viewType == CIRCLE_CONTENT ? new CircleHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dynamic, parent, false)) :
                        viewType == COMMENT_HEAD ? new TagAndCommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag, parent, false)) :
                                new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which was fixed by the view type chosen for this
        // position.
        if (holder instanceof UserHeadViewHolder) {
            Glide.with(context).load(dynamic.user.avatar).into(((UserHeadViewHolder) holder).viewIvAvatar);
            ((UserHeadViewHolder) holder).viewTvName.setText(dynamic.user.name);
            ((UserHeadViewHolder) holder).viewTvSchool.setText(dynamic.user.school_full_name);
            ((UserHeadViewHolder) holder).viewTvTime.setText(DateUtil.calculate(dynamic.created_at));
            ((UserHeadViewHolder) holder).viewTvFollow.setOnClickListener(new ClickListener(dynamic.user, holder));
            ((UserHeadViewHolder) holder).viewIvAvatar.setOnClickListener(new ClickListener(dynamic.user, holder));
            // Follow state has to come from the server, so it is requested only for a signed-in
            // user. Until the response arrives, the follow and time views keep whatever visibility
            // the layout or an earlier bind left them with.
            if (MyApplication.currentUser != null) {
                // A fresh request object is made for each bind and holds this holder, so its
                // response updates the row that started it.
                OnCheckAndFollowUser onCheckAndFollowUser = new OnCheckAndFollowUser(((UserHeadViewHolder) holder), dynamic.user);
                onCheckAndFollowUser.checkFollow();
            }
        } else if (holder instanceof CircleHeadViewHolder) {
            ((CircleHeadViewHolder) holder).flTags.setVisibility(View.GONE);
            ((CircleHeadViewHolder) holder).flAddress.setVisibility(View.VISIBLE);
            ((CircleHeadViewHolder) holder).imgRetransmission.setVisibility(View.VISIBLE);
            ((CircleHeadViewHolder) holder).lnComment.setVisibility(View.GONE);
            ((CircleHeadViewHolder) holder).tvAddress.setText(dynamic.address);
            // Media comes from original_dynamic, and only its first attachment decides between the
            // video player and the photo frame.
            if (dynamic.original_dynamic != null) {
                if (dynamic.original_dynamic.attachments.get(0).is_video) {
                    ((CircleHeadViewHolder) holder).flPhoto.setVisibility(View.GONE);
                    ((CircleHeadViewHolder) holder).videoPlayer.setVisibility(View.VISIBLE);
                    ((CircleHeadViewHolder) holder).videoPlayer.setUp(dynamic.original_dynamic.attachments.get(0).file_url, 0, "");
                    // The thumbnail is loaded from the video URL with a query suffix appended,
                    // into the player's own thumbnail view.
                    Glide.with(context).load(dynamic.original_dynamic.attachments.get(0).file_url + "?vframe/jpg/offset/1").into(((CircleHeadViewHolder) holder).videoPlayer.thumbImageView);
                } else {
                    ((CircleHeadViewHolder) holder).flPhoto.setVisibility(View.VISIBLE);
                    ((CircleHeadViewHolder) holder).videoPlayer.setVisibility(View.GONE);
                    // The photo case shows only the first image. The count label holds the total
                    // number of attachments; for example, 4 attachments give the photo_size string
                    // formatted with "4".
                    Glide.with(context).load(dynamic.original_dynamic.attachments.get(0).file_url).into(((CircleHeadViewHolder) holder).ivPhoto);
                    ((CircleHeadViewHolder) holder).tvPhotoCount.setText(context.getString(R.string.photo_size, String.valueOf(dynamic.original_dynamic.attachments.size())));
                }
            } else {
                ((CircleHeadViewHolder) holder).tvPhotoCount.setText(String.valueOf(0));
            }
            // Empty content only hides the text view; the text is still set on the next line.
            if (TextUtil.isEmpty(dynamic.content)) {
                ((CircleHeadViewHolder) holder).tvContent.setVisibility(View.GONE);
            }
            ((CircleHeadViewHolder) holder).tvContent.setText(dynamic.content);
            if (dynamic.is_liked) {
                ((CircleHeadViewHolder) holder).imgPraise.setImageResource(R.mipmap.ic_praised);
            } else {
                ((CircleHeadViewHolder) holder).imgPraise.setImageResource(R.mipmap.ic_praise);
            }
            // The repost row appears only when root_dynamic is set. It then reads the names from
            // both root_dynamic_user and original_dynamic_user, so both must be present along with
            // it.
            if (dynamic.root_dynamic == null) {
                ((CircleHeadViewHolder) holder).llRetransmission.setVisibility(View.GONE);
            } else {
                ((CircleHeadViewHolder) holder).llRetransmission.setVisibility(View.VISIBLE);
                ((CircleHeadViewHolder) holder).tvRetransmission.setText(dynamic.root_dynamic_user.name);
                ((CircleHeadViewHolder) holder).tvRetransmissionFrom.setText(dynamic.original_dynamic_user.name);
            }
            ((CircleHeadViewHolder) holder).tvPraiseCount.setText(String.valueOf(dynamic.likes_count));
            ((CircleHeadViewHolder) holder).tvCommentCount.setText(String.valueOf(dynamic.comments_count));
            ((CircleHeadViewHolder) holder).lnPraise.setOnClickListener(new ClickListener(dynamic.user, holder));
            ((CircleHeadViewHolder) holder).imgRetransmission.setOnClickListener(new ClickListener(dynamic.user, holder));
            ((CircleHeadViewHolder) holder).flPhoto.setOnClickListener(new ClickListener(dynamic.user, holder));
        } else if (holder instanceof TagAndCommentHolder) {
            ((TagAndCommentHolder) holder).tvCommentCount.setText(context.getString(R.string.comment_count, String.valueOf(results.size())));
            // With no tags, the divider and tag strip are hidden; otherwise the strip is rebuilt
            // from dynamic.tags.
            if (dynamic.tags.size() == 0) {
                ((TagAndCommentHolder) holder).viewDiv.setVisibility(View.GONE);
                ((TagAndCommentHolder) holder).fblTags.setVisibility(View.GONE);
            } else {
                inflateTags(((TagAndCommentHolder) holder).fblTags);
            }
        } else if (holder instanceof NormalViewHolder) {
            // Comment rows start at position 3, so position 3 maps to results index 0 and the last
            // position, results.size() + 2, maps to the last comment.
            final Comments comments = results.get(position - 3);
            ((NormalViewHolder) holder).viewTvName.setText(comments.user.name);
            ((NormalViewHolder) holder).viewTvSchool.setText(comments.user.school_full_name);
            Glide.with(context).load(comments.user.avatar).into(((NormalViewHolder) holder).viewIvAvatar);
            ((NormalViewHolder) holder).tvFeeling.setText(comments.content);
            ((NormalViewHolder) holder).viewTvTime.setText(DateUtil.calculate(comments.created_at));
            ((NormalViewHolder) holder).rvReplyContent.post(new Runnable() {
                // Runs from the view's message queue after this bind returns. It attaches a new
                // reply adapter for this comment, with the outer adapter as its reply listener.
                @Override
                public void run() {
                    ((NormalViewHolder) holder).rvReplyContent.setAdapter(new CommentReplyAdapter(context, comments, CircleDetailAdapter.this));
                }
            });
            ((NormalViewHolder) holder).lnTopComment.setOnClickListener(new ReplyTopComment(comments));
            ((NormalViewHolder) holder).viewIvAvatar.setOnClickListener(new ClickListener(comments.user, holder));
        }
    }

    /**
     * Author row at position 0; its avatar and follow views share the ClickListener id switch.
     */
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

    /**
     * Post row at position 1; its views are filled by the generated binding class for this holder.
     */
    static class CircleHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_photo_count)
        TextView tvPhotoCount;
        @BindView(R.id.fl_photo)
        FrameLayout flPhoto;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_retransmission)
        TextView tvRetransmission;
        @BindView(R.id.tv_retransmissionFrom)
        TextView tvRetransmissionFrom;
        @BindView(R.id.ll_retransmission)
        LinearLayout llRetransmission;
        @BindView(R.id.tv_tags)
        TextView tvTags;
        @BindView(R.id.fl_tags)
        FrameLayout flTags;
        @BindView(R.id.tv_praise_count)
        TextView tvPraiseCount;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.fl_address)
        FrameLayout flAddress;
        @BindView(R.id.tv_address)
        TextView tvAddress;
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

        CircleHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row at position 2, holding the tag strip, the divider and the total comment count.
     */
    static class TagAndCommentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fblTags)
        FlexboxLayout fblTags;
        @BindView(R.id.tvCommentCount)
        TextView tvCommentCount;
        @BindView(R.id.viewDiv)
        View viewDiv;

        TagAndCommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One comment row; the reply list inside it gets a new adapter on every bind.
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_iv_avatar)
        CircleImageView viewIvAvatar;
        @BindView(R.id.view_tv_name)
        TextView viewTvName;
        @BindView(R.id.view_tv_school)
        TextView viewTvSchool;
        @BindView(R.id.view_tv_follow)
        TextView viewTvFollow;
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
     * Removes old children first, so rebinding a recycled row does not add a second set of tags.
     * Each tag becomes one inflated chip showing its name after a #, so a tag named art shows
     * #art. Tapping a chip opens FilterCircleActivity with the tag object under the extra "tags".
     */
    private void inflateTags(@NonNull FlexboxLayout fblTags) {
        fblTags.removeAllViews();
        for (final Tags tags : dynamic.tags) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_tags, fblTags, false);
            TextView tvTags = ((TextView) view.findViewById(R.id.view_tags));
            tvTags.setText(String.format("#%s", tags.name));
            fblTags.addView(view);
            tvTags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, FilterCircleActivity.class).putExtra("tags", tags));
                }
            });

        }

    }

    @Override
    public void onReply(Comments comments, Reply reply) {
        // Forwards a reply chosen in a nested reply list to the caller, passing both the comment
        // and that reply.
        if (onClickLister != null) onClickLister.onReply(comments, reply);
    }

    @Override
    public int getItemCount() {
        // The three header rows always exist, so an empty comment list still gives 3 rows.
        return results.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 get the header types; any higher position gets the default type and is
        // shown as a comment.
        switch (position) {
            case 0:
                return USER_HEAD;
            case 1:
                return CIRCLE_CONTENT;
            case 2:
                return COMMENT_HEAD;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Handles a tap on a comment's top area. It reports the comment with a null reply, unlike
     * onReply above, which passes the reply chosen in the nested list.
     */
    private class ReplyTopComment implements View.OnClickListener {
        private Comments comments;

        ReplyTopComment(Comments comments) {
            this.comments = comments;
        }

        @Override
        public void onClick(View view) {
            if (onClickLister != null) onClickLister.onReply(comments, null);
        }
    }


    /**
     * One listener type serves every clickable view and picks its action by view id, so the same
     * class acts differently depending on the view it is attached to. user and holder are used
     * only by the avatar and follow cases.
     */
    private class ClickListener implements View.OnClickListener {
        private User user;
        private RecyclerView.ViewHolder holder;

        ClickListener(User user, RecyclerView.ViewHolder holder) {
            this.user = user;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lnPraise:
                    if (onClickLister != null) onClickLister.onPraise();
                    break;
                case R.id.imgRetransmission:
                    if (onClickLister != null) onClickLister.onRetransmission();
                    break;
                case R.id.fl_photo:
                    if (dynamic.original_dynamic != null) {
                        List<String> images = new ArrayList<>();
                        // Videos are skipped, so the attachments [photo A, video, photo B] give
                        // the list [A, B]. The preview screen receives that list as one JSON array
                        // string under "images".
                        for (Attachments attachments : dynamic.original_dynamic.attachments) {
                            if (!attachments.is_video)
                                images.add(attachments.file_url);
                        }
                        Intent intent = new Intent(context, PreviewActivity.class);
                        intent.putExtra("images", new Gson().toJson(images, new TypeToken<List<String>>() {
                        }.getType()));
                        context.startActivity(intent);
                    }
                    break;
                case R.id.view_iv_avatar:
                    // Avatars of parents do nothing. Student and teacher roles each open their own
                    // profile screen, with the user object under "user".
                    if (!user.role.name.equals("parent")) {
                        Intent intent1 = null;
                        if (user.role.name.equals("student")) {
                            intent1 = new Intent(view.getContext(), StudentProfileActivity.class);
                        } else if (user.role.name.equals("teacher")) {
                            intent1 = new Intent(view.getContext(), TeacherActivity.class);
                        }
                        intent1.putExtra("user", user);
                        view.getContext().startActivity(intent1);
                    }
                    break;
                case R.id.view_tv_follow:
                    // Signed-out users are sent to the login screen instead of following.
                    if (MyApplication.currentUser == null) {
                        view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                    } else {
                        // Only the author row holds follow state to update. The caller's onFollow
                        // runs right away, before the request has answered.
                        if (holder instanceof UserHeadViewHolder) {
                            OnCheckAndFollowUser onCheckAndFollowUser = new OnCheckAndFollowUser(((UserHeadViewHolder) holder), user);
                            onCheckAndFollowUser.followOrUnFollowUser();
                        }
                        if (onClickLister != null) onClickLister.onFollow();
                    }
                    break;

            }
        }
    }


    /**
     * Each instance serves one holder and one user. API_CHECK and API_FOLLOW tag the requests so
     * that onResponse can tell which one returned.
     */
    private class OnCheckAndFollowUser implements OnResponseListener {
        private final int API_CHECK = 1;
        private final int API_FOLLOW = 2;
        private UserHeadViewHolder holder;
        private User user;
        private LRequestTool requestTool;

        OnCheckAndFollowUser(UserHeadViewHolder holder, User user) {
            this.holder = holder;
            this.user = user;
            // The request tool reports its results back to this object's onResponse.
            this.requestTool = new LRequestTool(this);
        }

        /**
         * Asks the server whether the current user follows this user; the answer comes back under
         * API_CHECK.
         */
        private void checkFollow() {
            DefaultParam param = new DefaultParam();
            param.put("user_id", user.id);
            requestTool.doGet("https://app-server.example/api/v1/users/checkfollowed", param, API_CHECK);
        }

        private void followOrUnFollowUser() {
            DefaultParam param = new DefaultParam();
            param.put("user_id", user.id);
            // user.checked selects unfollow when set and follow otherwise; both answers come back
            // as API_FOLLOW.
            if (user.checked) {
                requestTool.doPost("https://app-server.example/api/v1/users/unfollow", param, API_FOLLOW);
            } else {
                requestTool.doPost("https://app-server.example/api/v1/users/follow", param, API_FOLLOW);
            }

        }

        @Override
        public void onResponse(LResponse response) {
            // A 401 sends the user to log in again with isReLogin set, and code 0 shows a generic
            // server error. Only 200 and 201 are parsed; any other code goes to serverErr.
            if (response.responseCode == 401) {
                context.startActivity(new Intent(context, LoginActivity.class).putExtra("isReLogin", true));
            } else if (response.responseCode == 0) {
                ToastUtil.show(R.string.toast_server_err);
            } else if (response.responseCode == 200 || response.responseCode == 201) {
                switch (response.requestCode) {
                    case API_CHECK:
                        Status status = new Gson().fromJson(response.body, Status.class);
                        // The follow button appears only when the post author is not followed and
                        // is not the signed-in user; otherwise the row shows the post time. It
                        // reads MyApplication.currentUser, which was non-null when the bind
                        // started this check.
                        if (!status.status && dynamic.user.id != MyApplication.currentUser.id) {
                            holder.viewTvFollow.setVisibility(View.VISIBLE);
                            holder.viewTvTime.setVisibility(View.GONE);
                            holder.viewTvFollow.setText(R.string.follow);
                            holder.viewTvFollow.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            holder.viewTvFollow.setBackgroundResource(R.drawable.bg_border_red);
                        } else {
                            holder.viewTvFollow.setVisibility(View.GONE);
                            holder.viewTvTime.setVisibility(View.VISIBLE);
                            holder.viewTvTime.setText(DateUtil.calculate(dynamic.created_at));
                        }
                        break;
                    case API_FOLLOW:
                        Status status1 = new Gson().fromJson(response.body, Status.class);
                        // The unfollow text is compared exactly and first, because it contains the
                        // text the next branch searches for. With the order swapped, an unfollow
                        // would also match the follow branch. Any other message leaves the row
                        // unchanged.
                        if (status1.message.equals("取消关注成功")) {//取消关注成功
                            holder.viewTvFollow.setVisibility(View.VISIBLE);
                            holder.viewTvTime.setVisibility(View.GONE);
                            holder.viewTvFollow.setText(R.string.follow);
                            holder.viewTvFollow.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            holder.viewTvFollow.setBackgroundResource(R.drawable.bg_border_red);
                        } else if (status1.message.contains("关注成功")) {
                            holder.viewTvFollow.setVisibility(View.GONE);
                            holder.viewTvTime.setVisibility(View.VISIBLE);
                            holder.viewTvTime.setText(DateUtil.calculate(dynamic.created_at));
                        }
                }
            } else {
                ToastUtil.serverErr(response);
            }
        }
    }
}
