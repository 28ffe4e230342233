/*
 * Renders Dynamic posts as cards through getView, keeping one holder per inflated view in its tag.
 * Image posts send an image-info request whose answer resizes the album view to fit half the
 * screen width, while video posts load a still frame and show a play icon. The praise button needs
 * a logged-in user; it first asks the server whether the post is liked, then posts unlike or like,
 * and on success updates the icon, the count and the model. All network replies go through
 * ImageInfo.onResponse, which routes them by request code 1 to 4.
 */
package com.zenvevex.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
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
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Dynamic;
import com.zenvevex.android.entity.QiNiuImage;
import com.zenvevex.android.entity.Status;
import com.zenvevex.android.utils.DateUtil;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.TextUtil;
import com.zalvarel.lutil.util.ToastUtil;
import com.wx.goodview.GoodView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildSayAdapter extends LAdapter {

    /**
     * Pixel width of the display, measured once at construction and used to scale album heights.
     */
    private final int screenWidth;
    private Activity context;

    public ChildSayAdapter(Activity context, List<? extends LEntity> lEntities) {
        super(lEntities);
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only fresh views are inflated and given a holder; recycled views already carry theirs in
        // the tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_child_say, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // The cast expects every entity in the list to be a Dynamic.
        Dynamic dynamic = (Dynamic) lEntities.get(position);
        if (dynamic.attachments.size() > 0) {
            // Only the first attachment decides how the album area looks.
            if (!dynamic.attachments.get(0).is_video) {
                holder.ivPlay.setVisibility(View.GONE);
                holder.llMediaTime.setVisibility(View.GONE);
                // Sends a request asynchronously; the album height changes only when its response
                // arrives in case 1.
                new ImageInfo(holder, dynamic).getHeightAndWidth();
                Glide.with(MyApplication.context()).load(dynamic.attachments.get(0).file_url).into(holder.ivAlbum);
            } else {
                holder.ivPlay.setVisibility(View.VISIBLE);
                holder.llMediaTime.setVisibility(View.GONE);
                // Appends a query asking the file host for a JPEG frame of the video at offset 1,
                // so a still image shows under the play icon.
                Glide.with(MyApplication.context()).load(dynamic.attachments.get(0).file_url + "?vframe/jpg/offset/1").into(holder.ivAlbum);
            }
        } else {
            holder.ivPlay.setVisibility(View.GONE);
            holder.llMediaTime.setVisibility(View.GONE);
            // Loading null clears any image left in a recycled view.
            Glide.with(MyApplication.context()).load((String) null).into(holder.ivAlbum);
        }
        holder.tvTime.setText(DateUtil.calculate(dynamic.created_at));
        if (TextUtil.isEmpty(dynamic.content)) {
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
        }
        holder.tvTitle.setText(dynamic.content);
        holder.tvCount.setText(String.valueOf(dynamic.likes_count));
        holder.tvUser.setText(dynamic.user.name);
        Glide.with(MyApplication.context()).load(dynamic.user.avatar).into(holder.ivAvatar);
        holder.flPraise.setOnClickListener(new OnPraiseListener(dynamic, holder));
        // The icon is set on every bind so a recycled view never keeps the previous post's praise
        // state.
        if (dynamic.is_liked) {
            holder.imgGood.setImageResource(R.mipmap.ic_praised);
        } else {
            holder.imgGood.setImageResource(R.mipmap.ic_praise);
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.ivAlbum)
        ImageView ivAlbum;
        @BindView(R.id.ivPlay)
        ImageView ivPlay;
        @BindView(R.id.tvMediaTime)
        TextView tvMediaTime;
        @BindView(R.id.llMediaTime)
        LinearLayout llMediaTime;
        @BindView(R.id.flPlay)
        FrameLayout flPlay;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivAvatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tvUser)
        TextView tvUser;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.imgGood)
        ImageView imgGood;
        @BindView(R.id.tvCount)
        TextView tvCount;
        @BindView(R.id.flPraise)
        FrameLayout flPraise;
        @BindView(R.id.cardView)
        CardView cardView;

        /**
         * No super call is needed since this holder extends Object; bind fills the annotated
         * fields.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class OnPraiseListener implements View.OnClickListener {

        private Dynamic dynamic;
        private ViewHolder holder;

        OnPraiseListener(Dynamic dynamic, ViewHolder holder) {
            this.dynamic = dynamic;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // Without a logged-in user, the login screen opens and no request is made.
            if (MyApplication.currentUser == null) {
                view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
            } else {
                new ImageInfo(holder, dynamic).checkPraise();
                // Disabled until the like or unlike reply (case 3 or 4) enables it again, which
                // blocks double taps.
                holder.flPraise.setEnabled(false);
            }
        }
    }

    /**
     * One instance per request chain, holding the holder and post it updates; LRequestTool calls
     * onResponse with the request code given to doGet or doPost.
     */
    private class ImageInfo implements OnResponseListener {

        LRequestTool requestTool;
        ViewHolder hold;
        Dynamic dynamic;

        ImageInfo(ViewHolder hold, Dynamic dynamic) {
            this.hold = hold;
            this.dynamic = dynamic;
            requestTool = new LRequestTool(this);
        }

        private void getHeightAndWidth() {
            requestTool.doGet(dynamic.attachments.get(0).file_url + "?imageInfo", null, 1);
        }

        private void checkPraise() {
            DefaultParam param = new DefaultParam();
            param.put("dynamic_id", dynamic.id);
            requestTool.doGet("http://service.example/api/v1/dynamics/checklike", param, 2);
        }

        /**
         * A true result means the post is already liked, so it is unliked with code 3; otherwise
         * it is liked with code 4.
         */
        private void praiseDynamic(boolean isPraise) {
            DefaultParam param = new DefaultParam();
            param.put("dynamic_id", dynamic.id);
            if (isPraise) {
                requestTool.doPost("http://service.example/api/v1/dynamics/unlike", param, 3);
            } else {
                requestTool.doPost("http://service.example/api/v1/dynamics/like", param, 4);
            }
        }

        @Override
        public void onResponse(LResponse response) {
            // 404 is dropped silently, 401 opens login with isReLogin, 0 shows a server-error
            // toast, and any other status except 200 or 201 shows the server message; only these
            // two reach the switch.
            if (response.responseCode == 404) {
                return;
            }
            if (response.responseCode == 401) {
                context.startActivity(new Intent(context, LoginActivity.class).putExtra("isReLogin", true));
                return;
            }
            if (response.responseCode == 0) {
                ToastUtil.show(R.string.toast_server_err);
                return;
            }
            if (response.responseCode != 200 && response.responseCode != 201) {
                ToastUtil.serverErr(response);
                return;
            }
            switch (response.requestCode) {
                case 1:
                    QiNiuImage qiNiuImage = new Gson().fromJson(response.body, QiNiuImage.class);
                    if (qiNiuImage != null && qiNiuImage.width > 0) {
                        // Integer math with the multiplication first, and the width check above
                        // prevents division by zero; e.g. screenWidth 1080 and an 800x600 image
                        // give 600*(540-10)/800 = 397 pixels.
                        int height = qiNiuImage.height * (screenWidth / 2 - 10) / qiNiuImage.width;
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        hold.ivAlbum.setLayoutParams(params);
                    }
                    break;
                case 2:
                    try {
                        JSONObject object = new JSONObject(response.body);
                        // The boolean "message" field carries the post's current liked state.
                        boolean isPraise = object.getBoolean("message");
                        praiseDynamic(isPraise);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    hold.flPraise.setEnabled(true);
                    Status status = new Gson().fromJson(response.body, Status.class);
                    // The model and icon change only when the status message equals the server's
                    // success text; notifyDataSetChanged then redraws the list from the updated
                    // model.
                    if (status.message.equals("成功")) {
                        hold.imgGood.setImageResource(R.mipmap.ic_praise);
                        dynamic.likes_count--;
                        dynamic.is_liked = false;
                        hold.tvCount.setText(String.valueOf(dynamic.likes_count));
                        notifyDataSetChanged();
                    }
                    break;
                case 4:
                    hold.flPraise.setEnabled(true);
                    Status status1 = new Gson().fromJson(response.body, Status.class);
                    if (status1.message.equals("成功")) {
                        // Plays a GoodView animation with the praised icon over the praise button
                        // before switching the icon itself.
                        GoodView mGoodView = new GoodView(context);
                        mGoodView.setImage(ContextCompat.getDrawable(context, R.mipmap.ic_praised));
                        mGoodView.show(hold.imgGood);
                        hold.imgGood.setImageResource(R.mipmap.ic_praised);
                        dynamic.likes_count++;
                        dynamic.is_liked = true;
                        hold.tvCount.setText(String.valueOf(dynamic.likes_count));
                        notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
