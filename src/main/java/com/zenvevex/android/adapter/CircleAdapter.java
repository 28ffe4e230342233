/*
 * Shows a RecyclerView feed of Dynamic posts and handles two row actions: opening a post's detail
 * screen and toggling its like. onBindViewHolder fills each row from the Dynamic at its position,
 * picks video, photo or no media, and shows the repost and tag sections only when they have data.
 * It gives the root and praise views a fresh OnClickLis on each bind. A praise tap starts a chain
 * in OnPraiseCircle: a GET asks whether the post is already liked, its answer chooses an unlike or
 * like POST, and a successful reply updates the post's count and icon.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zenvevex.android.CircleDetailActivity;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Dynamic;
import com.zenvevex.android.entity.Status;
import com.zenvevex.android.entity.Tags;
import com.zenvevex.android.utils.DateUtil;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.wx.goodview.GoodView;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleAdapter extends
        RecyclerView.Adapter<CircleAdapter.ViewHolder> {

    /**
     * Held by reference, as passed in. OnPraiseCircle changes likes_count and is_liked on these
     * Dynamic objects, and later binds read those changes.
     */
    private List<Dynamic> results;
    /**
     * Used only by OnPraiseCircle, to start the login screen and to build the like animation.
     */
    private Context context;

    public CircleAdapter(Context context, List<Dynamic> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * Replaces the whole list and rebinds every visible row. No per-item change is reported.
     */
    public void setNewData(List<Dynamic> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself, while the
        // parent still supplies layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Dynamic dynamic = results.get(position);
        Glide.with(MyApplication.context()).load(dynamic.user.avatar)
                .into(holder.viewIvAvatar);
        holder.viewTvName.setText(dynamic.user.name);
        holder.viewTvSchool.setText(dynamic.user.school_full_name);
        holder.viewTvTime.setText(DateUtil.calculate(dynamic.created_at));
        // Media comes from original_dynamic, not from the post itself. When original_dynamic is
        // present, its attachment list must have at least one entry, because get(0) is read. Only
        // that first attachment decides between video and photo.
        if (dynamic.original_dynamic != null) {
            if (dynamic.original_dynamic.attachments.get(0).is_video) {
                holder.flPhoto.setVisibility(View.GONE);
                holder.videoPlayer.setVisibility(View.VISIBLE);
                holder.videoPlayer.setUp(
                        dynamic.original_dynamic.attachments.get(0).file_url, 0,
                        "");
                // The thumbnail is loaded from the same file URL with a fixed suffix appended,
                // into the player's own thumbImageView.
                Glide.with(MyApplication.context()).load(
                        dynamic.original_dynamic.attachments.get(0).file_url + "?vframe/jpg/offset/1").into(holder.videoPlayer.thumbImageView);
            } else {
                holder.flPhoto.setVisibility(View.VISIBLE);
                holder.videoPlayer.setVisibility(View.GONE);
                Glide.with(MyApplication.context())
                        .load(dynamic.original_dynamic.attachments.get(0).file_url)
                        .into(holder.ivPhoto);
                // The count covers the whole attachment list even though only the first image is
                // shown. For example, three attachments format photo_size with "3".
                holder.tvPhotoCount.setText(MyApplication.context().getString(
                        R.string.photo_size,
                        String.valueOf(dynamic.original_dynamic.attachments
                                .size())));
            }
        } else {
            // Each branch sets both visibilities because holders are recycled. Without this, a row
            // with no media would keep the video or photo of the previous row bound to this
            // holder.
            holder.flPhoto.setVisibility(View.GONE);
            holder.videoPlayer.setVisibility(View.GONE);
        }
        holder.tvContent.setText(dynamic.content);
        // When root_dynamic is set, root_dynamic_user and original_dynamic_user must also be
        // non-null, since both names are read.
        if (dynamic.root_dynamic == null) {
            holder.llRetransmission.setVisibility(View.GONE);
        } else {
            holder.llRetransmission.setVisibility(View.VISIBLE);
            holder.tvRetransmission.setText(dynamic.root_dynamic_user.name);
            holder.tvRetransmissionFrom.setText(dynamic.original_dynamic_user.name);
        }
        // dynamic.tags must be non-null. For example, tags "math" and "art" build "#math #art "
        // and trim removes the trailing space. An empty list uses INVISIBLE, which keeps the tag
        // area's space, unlike the GONE used for the other sections.
        if (dynamic.tags.size() > 0) {
            String tags = "";
            for (Tags tag : dynamic.tags) {
                tags = tags + "#" + tag.name + " ";
            }
            holder.flTags.setVisibility(View.VISIBLE);
            holder.tvTags.setText(tags.trim());
        } else {
            holder.flTags.setVisibility(View.INVISIBLE);
        }
        // is_liked is updated by OnPraiseCircle after a successful like or unlike, so this icon
        // stays correct when the row is rebound.
        if (dynamic.is_liked) {
            holder.imgPraise.setImageResource(R.mipmap.ic_praised);
        } else {
            holder.imgPraise.setImageResource(R.mipmap.ic_praise);
        }
        holder.tvPraiseCount.setText(String.valueOf(dynamic.likes_count));
        holder.tvCommentCount.setText(String.valueOf(dynamic.comments_count));
        // A new listener on each bind captures this row's Dynamic and holder. One class serves
        // both views and tells them apart by the clicked view's ID.
        holder.lnRootView.setOnClickListener(new OnClickLis(dynamic, holder));
        holder.lnPraise.setOnClickListener(new OnClickLis(dynamic, holder));
    }

    @Override
    public int getItemCount() {
        // results must be non-null.
        return results.size();
    }

    /**
     * Fields are package-private so that CircleAdapter$ViewHolder_ViewBinding can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.tv_praise_count)
        TextView tvPraiseCount;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.fl_tags)
        FrameLayout flTags;
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;
        @BindView(R.id.lnPraise)
        LinearLayout lnPraise;
        @BindView(R.id.imgPraise)
        ImageView imgPraise;
        @BindView(R.id.videoPlayer)
        JCVideoPlayerStandard videoPlayer;

        ViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Routes a row click by the clicked view's ID. IDs other than lnRootView and lnPraise fall
     * through and do nothing.
     */
    private class OnClickLis implements View.OnClickListener {
        private Dynamic dynamic;
        private ViewHolder holder;

        OnClickLis(Dynamic dynamic, ViewHolder holder) {
            this.dynamic = dynamic;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lnRootView:
                    // The Dynamic travels as an intent extra, so it must be Serializable or
                    // Parcelable for this putExtra overload. After the detail screen starts,
                    // releaseAllVideos stops any video playing in the list.
                    Intent intent = new Intent(view.getContext(), CircleDetailActivity.class);
                    intent.putExtra("dynamic", dynamic);
                    view.getContext().startActivity(intent);
                    JCVideoPlayer.releaseAllVideos();
                    break;
                case R.id.lnPraise:
                    // Each tap builds a new OnPraiseCircle with its own request tool, so each tap
                    // runs its own check-then-toggle chain.
                    new OnPraiseCircle(dynamic, holder).checkPraise();
                    break;
            }
        }
    }

    /**
     * Runs one like toggle for one post. The request codes route replies in onResponse: 1 is the
     * like check, 2 is unlike and 3 is like.
     */
    private class OnPraiseCircle implements OnResponseListener {
        private Dynamic dynamic;
        private ViewHolder holder;
        private LRequestTool requestTool;

        OnPraiseCircle(Dynamic dynamic, ViewHolder holder) {
            this.dynamic = dynamic;
            this.holder = holder;
            requestTool = new LRequestTool(this);
        }

        /**
         * The reply's boolean "message" field tells whether the current user already likes the
         * post, and it is passed straight to praiseDynamic.
         */
        private void checkPraise() {
            DefaultParam param = new DefaultParam();
            param.put("dynamic_id", dynamic.id);
            requestTool.doGet("http://api.example/api/v1/dynamics/checklike", param, 1);
        }

        /**
         * isPraise true means the post is already liked, so it posts unlike (code 2). Otherwise it
         * posts like (code 3). The choice follows the server's answer, not the local is_liked.
         */
        private void praiseDynamic(boolean isPraise) {
            DefaultParam param = new DefaultParam();
            param.put("dynamic_id", dynamic.id);
            if (isPraise) {
                requestTool.doPost("http://api.example/api/v1/dynamics/unlike", param, 2);
            } else {
                requestTool.doPost("http://api.example/api/v1/dynamics/like", param, 3);
            }
        }

        /**
         * The status checks run in order before any body is read. Only a 200 or 201 reply reaches
         * the switch on requestCode.
         */
        @Override
        public void onResponse(LResponse response) {
            //404: ignored silently
            if (response.responseCode == 404) {
                return;
            }

            //用户token过期, 跳出并转向登录页面
            if (response.responseCode == 401) {
                // The isReLogin extra is set to true, and the screen is started from the adapter's
                // context.
                context.startActivity(new Intent(context, LoginActivity.class).putExtra("isReLogin", true));
                return;
            }

            //no response code
            if (response.responseCode == 0) {
                ToastUtil.show(R.string.toast_server_err);
                return;
            }
            //400, 500等错误代码
            if (response.responseCode != 200 && response.responseCode != 201) {
                ToastUtil.serverErr(response);
                return;
            }

            JSONObject object;
            switch (response.requestCode) {
                case 1:
                    try {
                        // If the body is not JSON, or "message" is missing or not a boolean,
                        // JSONException is only printed and no like or unlike request is sent.
                        object = new JSONObject(response.body);
                        praiseDynamic(object.getBoolean("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // The praise view is re-enabled whether or not the unlike succeeded. Local
                    // state changes only when the status message equals the exact success text.
                    holder.lnPraise.setEnabled(true);
                    Status status = new Gson().fromJson(response.body, Status.class);
                    if (status.message.equals("成功")) {
                        holder.imgPraise.setImageResource(R.mipmap.ic_praise);
                        // For example, a count of 5 becomes 4 and is_liked becomes false. The text
                        // is set directly, and notifyDataSetChanged rebinds the rows from the
                        // updated Dynamic.
                        dynamic.likes_count--;
                        dynamic.is_liked = false;
                        holder.tvPraiseCount.setText(String.valueOf(dynamic.likes_count));
                        notifyDataSetChanged();
                    }
                    break;
                case 3:
                    holder.lnPraise.setEnabled(true);
                    Status status1 = new Gson().fromJson(response.body, Status.class);
                    if (status1.message.equals("成功")) {
                        // On success, a GoodView animation with the praised icon plays over
                        // imgPraise. The count then rises, for example from 4 to 5, and is_liked
                        // becomes true.
                        GoodView mGoodView = new GoodView(context);
                        mGoodView.setImage(ContextCompat.getDrawable(context, R.mipmap.ic_praised));
                        mGoodView.show(holder.imgPraise);
                        holder.imgPraise.setImageResource(R.mipmap.ic_praised);
                        dynamic.likes_count++;
                        dynamic.is_liked = true;
                        holder.tvPraiseCount.setText(String.valueOf(dynamic.likes_count));
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
