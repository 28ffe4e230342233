/*
 * Fills each list row from a Dynamics post: author, school, time, text, tags, counts, and either a
 * picture or a video cover over a blurred backdrop. getView reuses the ViewHolder kept in the
 * row's tag and gives the click listeners that row's Dynamics and holder. Video rows share one
 * blurred bitmap in MyApplication.blurryBg, keyed by MyApplication.blurryName; on a cache miss the
 * cover frame loads, makeBlurry blurs and records it on the UI thread, and fadeMaskOut dims the
 * mask from a background thread. Like clicks post to the server and update the row from the reply;
 * comment and reprint clicks first require a logged-in user.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenvevex.android.DetailSpaceActivity;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Dynamics;
import com.zenvevex.android.entity.State;
import com.zenvevex.android.entity.Tags;
import com.zenvevex.android.utils.DateFormatUtils;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wx.goodview.GoodView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class SpaceAdapter extends LAdapter {

    private final int API_UNFOLLOW = 1;
    private LRequestTool requestTool;

    private final int API_FOLLOW = 2;
    private OnReprintListener onReprintListener;

    private ImageLoader imageLoader;
    private Context context;
    /**
     * Time in milliseconds of the last accepted like or unlike click. It is a single field for the
     * whole adapter, so it throttles clicks across all rows, not per row.
     */
    private long lastTime;

    /**
     * lEntities must hold Dynamics objects, because getView casts each element to Dynamics; any
     * other LEntity subtype fails there with ClassCastException.
     */
    public SpaceAdapter(List<? extends LEntity> lEntities, Context context) {
        super(lEntities);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a new ViewHolder. A recycled row keeps its holder in
        // the tag, and its widgets still show the previous row's state unless each branch below
        // sets them, which is why visibility is set on both sides of every condition.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_space, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final Dynamics dynamics = (Dynamics) lEntities.get(position);
        imageLoader.displayImage(dynamics.user.avatar,holder.itemSpaceIvAvatar);
        holder.itemSpaceTvTitle.setText(dynamics.user.name);
        holder.itemSpaceTvSchool.setText(dynamics.user.school_full_name);
        holder.itemSpaceTvTime.setText( DateFormatUtils.format(dynamics.created_at));

        // Empty content hides the text view with GONE, so it takes no space in the row.
        if(dynamics.content.length() == 0){
            holder.itemSpaceTvContent.setVisibility(View.GONE);
        }else {
            holder.itemSpaceTvContent.setVisibility(View.VISIBLE);
        }
        holder.itemSpaceTvContent.setText(dynamics.content);
        holder.itemSpaceTvCollectCount.setText(String.valueOf(dynamics.likes_count));
        holder.itemSpaceTvMessageCount.setText(String.valueOf(dynamics.comments_count));

        // The like icon is chosen from is_liked on every bind. CheckStateLinstener flips is_liked
        // and then calls notifyDataSetChanged, so this step is what keeps recycled rows showing
        // the right icon after a like.
        if(dynamics.is_liked){
            holder.itemChildSayIvGood.setImageResource(R.mipmap.icon_good3);
        }else {
            holder.itemChildSayIvGood.setImageResource(R.mipmap.icon_good2);
        }

        // Each tag becomes "#name " and the pieces are joined in order; for example, names a and b
        // give "#a #b " with a trailing space. With no tags, both the text and its icon are
        // hidden.
        if(dynamics.tags.size() > 0) {
            String allTag = "";
            for (Tags tag : dynamics.tags) {
                String tag_ = "#" + tag.name + " ";
                allTag += tag_;
            }
            holder.itemSpaceTvTag.setText(allTag);
            holder.itemSpaceTvTag.setVisibility(View.VISIBLE);
            holder.itemSpaceIvTag.setVisibility(View.VISIBLE);
        }else {
            holder.itemSpaceTvTag.setVisibility(View.GONE);
            holder.itemSpaceIvTag.setVisibility(View.GONE);
        }

        // A post with no root_dynamic shows its own first attachment; otherwise it is a reprint
        // and shows the original post's first attachment plus the reprint names. In both cases the
        // attachments list must hold at least one element, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        if (dynamics.root_dynamic == null) {
            holder.itemSpaceLlReprint.setVisibility(View.GONE);
            if (dynamics.attachments.get(0).is_video) {
                holder.itemSpaceIvPicture.setVisibility(View.GONE);
                holder.itemSpaceFl.setVisibility(View.VISIBLE);
                // The same suffixed URL goes to the cover image, to the backdrop load and, through
                // makeBlurry, into blurryName. The string must stay identical in all three places,
                // or the cache check below never matches.
                imageLoader.displayImage(dynamics.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360", holder.itemSpaceIvPicture1);
                // Cache hit: the blurred bitmap for this exact frame URL is still alive, so it is
                // shown directly and the mask is set straight to its final 0.4 alpha, with no
                // fade.
                if(MyApplication.blurryBg != null && !MyApplication.blurryBg.isRecycled() && MyApplication.blurryName.equals(dynamics.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360")){
                        holder.itemSpaceIvBackground.setImageBitmap(MyApplication.blurryBg);
                    holder.itemSpaceMask.setAlpha(0.4f);
                }else {
                    // Only one blurred bitmap is kept at a time, so the old one is dropped before
                    // a new frame is loaded and blurred.
                    if(MyApplication.blurryBg != null && !MyApplication.blurryBg.isRecycled()){
                        MyApplication.blurryBg = null;
                        System.gc();
                    }

                    // The plain frame is loaded into the backdrop view first, and makeBlurry runs
                    // only after it finishes, because the blur captures whatever that view is
                    // showing at that moment.
                    imageLoader.displayImage(dynamics.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360", holder.itemSpaceIvBackground, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            makeBlurry(holder,dynamics,context);
                        }
                    });
                }

            } else {
                holder.itemSpaceIvPicture.setVisibility(View.VISIBLE);
                holder.itemSpaceFl.setVisibility(View.GONE);
                imageLoader.displayImage(dynamics.attachments.get(0).file_url, holder.itemSpaceIvPicture);
            }

        } else {
            // Reprint: the row shows the root user's name and the original user's name, and takes
            // its media from original_dynamic, which must therefore be non-null here.
            holder.itemSpaceLlReprint.setVisibility(View.VISIBLE);
            holder.itemSpaceTvReprint.setText(dynamics.root_dynamic_user.name);
            holder.itemSpaceTvFrom.setText(dynamics.original_dynamic_user.name);
            if (dynamics.original_dynamic.attachments.get(0).is_video) {
                holder.itemSpaceIvPicture.setVisibility(View.GONE);
                holder.itemSpaceFl.setVisibility(View.VISIBLE);
                imageLoader.displayImage(dynamics.original_dynamic.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360", holder.itemSpaceIvPicture1);
                if(MyApplication.blurryBg != null && !MyApplication.blurryBg.isRecycled() && MyApplication.blurryName.equals(dynamics.original_dynamic.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360")){
                        holder.itemSpaceIvBackground.setImageBitmap(MyApplication.blurryBg);
                        holder.itemSpaceMask.setAlpha(0.4f);
                }else {
                    if(MyApplication.blurryBg != null && !MyApplication.blurryBg.isRecycled()){
                        MyApplication.blurryBg = null;
                        System.gc();
                    }
                    // Same cache-miss path as the non-reprint branch, using the original post's
                    // frame URL.
                    imageLoader.displayImage(dynamics.original_dynamic.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360", holder.itemSpaceIvBackground, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            makeBlurry(holder,dynamics,context);
                        }
                    });
                }
            } else {
                holder.itemSpaceIvPicture.setVisibility(View.VISIBLE);
                holder.itemSpaceFl.setVisibility(View.GONE);
                imageLoader.displayImage(dynamics.original_dynamic.attachments.get(0).file_url, holder.itemSpaceIvPicture);
            }
        }
        // New listeners are attached on every bind, so each one carries the current position's
        // Dynamics and holder and replaces the listeners left from the row's previous use.
        holder.itemSpaceLlCollect.setOnClickListener(new CheckStateLinstener(dynamics,holder));
        holder.itemSpaceLlMessage.setOnClickListener(new CommentListener(dynamics));
        // The reprint icon shares CommentListener with the message area; the listener tells the
        // two apart by view id.
        holder.itemSpaceIvReprint.setOnClickListener(new CommentListener(dynamics));
        return convertView;
    }


    private void makeBlurry(final ViewHolder holder, final Dynamics dynamics, final Context context) {
        // Posting to the backdrop view runs the blur on the UI thread, after the loaded frame is
        // in the view, and keeps the blur and the cache update in one step.
        holder.itemSpaceIvBackground.post(new Runnable() {
            @Override
            public void run() {
                try{
                    // Blurry captures the view's current content and writes the blurred result
                    // back into that same view. Any exception is printed and ignored, and the
                    // steps below still read the view's drawable.
                    Blurry.with(context.getApplicationContext())
                            .radius(16)
                            .sampling(8)
                            .color(0x33ffffff)
                            .capture(holder.itemSpaceIvBackground)
                            .into(holder.itemSpaceIvBackground);
                }catch (Exception ignore){ ignore.printStackTrace(); }
                // cache the blurred frame so the same video cover can reuse it
                MyApplication.blurryBg = ((BitmapDrawable)holder.itemSpaceIvBackground.getDrawable()).getBitmap();
                // The cache key follows original_dynamic: its first attachment's frame URL when it
                // is set, otherwise the post's own, so getView can match the key on a later bind.
                if(dynamics.original_dynamic == null) {
                    MyApplication.blurryName = dynamics.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360";
                }else {
                    MyApplication.blurryName = dynamics.original_dynamic.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360";
                }
                // The fade starts only after a fresh blur; on a cache hit, getView sets the mask
                // to 0.4 directly.
                fadeMaskOut(holder);

            }
        });
    }

    // lowers the mask alpha step by step down to 0.4 after a short delay
    private void fadeMaskOut(final ViewHolder holder) {
        // The waiting runs on a new thread so the sleeps don't block the UI. Each alpha change is
        // posted back to the mask view because view properties are set on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Each pass sleeps about 24 ms and posts one decrease of 0.012. Starting from an
                // alpha of 1.0, for example, 50 steps reach 0.4, about 1.2 s after the initial 1.2
                // s wait.
                while(holder.itemSpaceMask.getAlpha() > 0.4f){
                        try {
                            Thread.sleep(24);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    holder.itemSpaceMask.post(new Runnable() {
                         @Override
                         public void run() {
                        holder.itemSpaceMask.setAlpha(holder.itemSpaceMask.getAlpha() - 0.012f);
                      }
                    });
                }
            }
        }).start();
    }


    static class ViewHolder {
        @Bind(R.id.item_space_ivAvatar)
        CircleImageView itemSpaceIvAvatar;
        @Bind(R.id.item_space_tvTitle)
        TextView itemSpaceTvTitle;
        @Bind(R.id.item_space_tvSchool)
        TextView itemSpaceTvSchool;
        @Bind(R.id.item_space_tvTime)
        TextView itemSpaceTvTime;
        @Bind(R.id.item_space_ivPicture)
        ImageView itemSpaceIvPicture;
        @Bind(R.id.item_space_fl)
        FrameLayout itemSpaceFl;
        @Bind(R.id.item_space_tvContent)
        TextView itemSpaceTvContent;
        @Bind(R.id.item_space_tvReprint)
        TextView itemSpaceTvReprint;
        @Bind(R.id.item_space_tvFrom)
        TextView itemSpaceTvFrom;
        @Bind(R.id.item_space_llReprint)
        LinearLayout itemSpaceLlReprint;
        @Bind(R.id.item_space_tvTag)
        TextView itemSpaceTvTag;
        @Bind(R.id.item_space_tvMessageCount)
        TextView itemSpaceTvMessageCount;
        @Bind(R.id.item_space_llMessage)
        LinearLayout itemSpaceLlMessage;
        @Bind(R.id.item_space_tvCollectCount)
        TextView itemSpaceTvCollectCount;
        @Bind(R.id.item_space_llCollect)
        LinearLayout itemSpaceLlCollect;
        @Bind(R.id.item_space_ivReprint)
        ImageView itemSpaceIvReprint;
        @Bind(R.id.item_space_ivBackground)
        ImageView itemSpaceIvBackground;
        @Bind(R.id.item_space_mask)
        View itemSpaceMask;
        @Bind(R.id.item_space_ivPicture1)
        CircleImageView itemSpaceIvPicture1;
        @Bind(R.id.item_space_ivTag)
        ImageView itemSpaceIvTag;
        @Bind(R.id.item_child_say_ivGood)
        ImageView itemChildSayIvGood;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Implemented by the screen that handles reprinting. CommentListener calls it when a logged-in
     * user taps the reprint icon, and skips the call if no listener is set.
     */
    public interface OnReprintListener {
          void onReprint(Dynamics dynamics);
    }

    public void setOnReprintListener(OnReprintListener onReprintListener) {
        this.onReprintListener = onReprintListener;
    }

    /**
     * Handles the like area of one row: a click sends like or unlike depending on is_liked, and
     * the reply updates that row's Dynamics and widgets. Each instance owns its own LRequestTool,
     * with itself as the response listener.
     */
    private class CheckStateLinstener implements View.OnClickListener,LRequestTool.OnResponseListener{

        ViewHolder holder;
        Dynamics dynamics;
        LRequestTool requestTool;

        public CheckStateLinstener(Dynamics dynamics,ViewHolder holder){
            this.dynamics = dynamics;
            this.holder = holder;
            requestTool = new LRequestTool(this);
        }

        @Override
        public void onClick(View v) {
            // Throttle example: a click accepted at 5000 ms sets lastTime, a click at 5600 ms
            // returns here, and a click at 6100 ms goes through.
            if (System.currentTimeMillis() - lastTime < 1000) {
                return;
            }
            lastTime = System.currentTimeMillis();
            DefaultParam defaultParam = new DefaultParam();
            defaultParam.put("dynamic_id", ((Dynamics)dynamics).id);
            // The request code sent with each post comes back as response.requestCode, which
            // onResponse uses to tell a like reply from an unlike reply.
            if(dynamics.is_liked){
                requestTool.doPost("http://203.0.113.10/api/v1/dynamics/unlike", defaultParam,API_UNFOLLOW);
            }else {
                requestTool.doPost("http://203.0.113.10/api/v1/dynamics/like", defaultParam, API_FOLLOW);
            }
        }

        @Override
        public void onResponse(LResponse response) {
            // Only 200 and 201 count as success; any other status shows the server error toast and
            // leaves the row unchanged.
            if (response.responseCode != 200 &&response.responseCode != 201) {
                ToastUtil.serverErr(response);
                return;
            }

            switch (response.requestCode) {
                case API_FOLLOW:
                    State followState = new Gson().fromJson(response.body, State.class);
                    // The row changes only when the reply's message equals the fixed success text;
                    // then it plays a "+1" animation on the icon and updates the flag and count.
                    // Any other message leaves is_liked and likes_count as they were.
                    if (followState.message.equals("成功")){
                        GoodView mGoodView = new GoodView(context);
                        mGoodView.setText("+1");
                        mGoodView.show(holder.itemChildSayIvGood);
                        holder.itemChildSayIvGood.setImageResource(R.mipmap.icon_good3);
                        dynamics.likes_count ++ ;
                        dynamics.is_liked = true;
                        holder.itemSpaceTvCollectCount.setText(String.valueOf(dynamics.likes_count));
                        // notifyDataSetChanged rebinds the visible rows, so getView redraws them
                        // from the updated is_liked and likes_count as well as the direct widget
                        // updates above.
                        notifyDataSetChanged();
                    }
                    break;
                case API_UNFOLLOW:
                    State unfollowState = new Gson().fromJson(response.body, State.class);
                    // Mirror of the like case: on the success text the icon reverts, the count
                    // drops by one and is_liked becomes false.
                    if (unfollowState.message.equals("成功")){
                        holder.itemChildSayIvGood.setImageResource(R.mipmap.icon_good2);
                        dynamics.likes_count -- ;
                        dynamics.is_liked = false;
                        holder.itemSpaceTvCollectCount.setText(String.valueOf(dynamics.likes_count));
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private class CommentListener implements View.OnClickListener{
        Dynamics dynamics;

        CommentListener(Dynamics dynamics){
            this.dynamics = dynamics;
        }

        @Override
        public void onClick(View v) {
            // Without a current user, any tap opens LoginActivity instead, whichever view was
            // tapped.
            if (MyApplication.currentUser == null) {
                v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
            }else {
                switch (v.getId()) {
                    case R.id.item_space_ivReprint:
                        if (onReprintListener != null) {
                            onReprintListener.onReprint(dynamics);
                        }
                        break;
                    case R.id.item_space_llMessage:
                        // Opens the detail screen with the Dynamics as an extra and the comment
                        // flag set to true.
                        Intent intent = new Intent(v.getContext(), DetailSpaceActivity.class);
                        intent.putExtra("comment",true);
                        intent.putExtra("dynamics", dynamics);
                        v.getContext().startActivity(intent);
                        break;
                }
            }
        }
    }
}
