/*
 * Fills the rows of a list that shows either users or follow notifications, as chosen by isFollow,
 * each row with an avatar, a name, a subtitle and a follow icon. getView reuses the recycled row's
 * ViewHolder and fills it. It attaches a click listener that hands the row's user to the listener
 * set through setOnFollowLintener, and starts a follow-state query. The reply sets the follow icon
 * only if the holder's followRequest still points at the query that produced it.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.FollowNotify;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DateFormatUtils;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FolowerAdapter extends LAdapter {

    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * True when the list holds User items, false when it holds FollowNotify items; getView casts
     * each item by this flag, so a list of the other kind fails with a ClassCastException.
     */
    private boolean isFollow;//区分界面
    private Context context;
    /**
     * Null until setOnFollowLintener is called; clicks on the follow icon do nothing until then.
     */
    private OnFollowLintener onFollowLintener;

    public FolowerAdapter(List<? extends LEntity> lEntities, boolean isFollow, Context context) {
        super(lEntities);
        this.isFollow = isFollow;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follower, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (isFollow) {
            User user = (User) lEntities.get(position);
            holder.itemFollowerTvTitle.setText(user.name);
            holder.itemFollowerTvTime.setText(String.format("UID: %s", user.uid));
            imageLoader.displayImage(user.avatar, holder.itemFollowerIvAvatar);
            holder.itemFollowerIvFollow.setOnClickListener(new FollowLintener(position, user, holder));
            // A query starts on every bind, so a row shown again is queried again; until its reply
            // comes, the icon keeps whatever image the recycled row last had.
            new CheckFollowUser(holder, user).checkFollow();
        } else {
            FollowNotify followNotify = (FollowNotify) lEntities.get(position);
            imageLoader.displayImage(followNotify.actor.avatar, holder.itemFollowerIvAvatar);
            holder.itemFollowerTvTitle.setText(followNotify.actor.name);
            holder.itemFollowerTvTime.setText(convertView.getContext().getString(R.string.follow1, DateFormatUtils.format(followNotify.created_at)));
            holder.itemFollowerIvFollow.setOnClickListener(new FollowLintener(position, followNotify.actor, holder));
            new CheckFollowUser(holder, followNotify.actor).checkFollow();
        }

        return convertView;
    }

    /**
     * Request code passed to doGet and matched against response.requestCode in onResponse.
     */
    private final int API_CHECK_FOLLOW = 1;

    //判断关注与否
    private class CheckFollowUser implements LRequestTool.OnResponseListener {
        /**
         * Registers itself as the holder's latest query, so a query from an earlier bind of the
         * same holder stops matching.
         */
        public CheckFollowUser(ViewHolder holder, User user) {
            this.holder = holder;
            this.user = user;
            holder.followRequest = this;
        }

        ViewHolder holder;
        User user;

        public void checkFollow() {
            LRequestTool requestTool = new LRequestTool(this);
            DefaultParam param = new DefaultParam();
            param.put("user_id", user.id);
            requestTool.doGet("http://203.0.113.10/api/v1/users/checkfollowed", param, API_CHECK_FOLLOW);
        }

        @Override
        public void onResponse(LResponse response) {
            // A 401 opens the login screen with isReLogin set, and a 0 shows a server-error toast.
            // Any code other than 200 and 201 goes to ToastUtil.serverErr, and only 200 or 201
            // reach the body.
            if (response.responseCode == 401) {
                Intent nil = new Intent(context, LoginActivity.class);
                nil.putExtra("isReLogin", true);
                context.startActivity(nil);
            } else if (response.responseCode == 0) {
                ToastUtil.show(R.string.toast_server_err_0);
            } else if (response.responseCode != 200 && response.responseCode != 201) {
                ToastUtil.serverErr(response);
            } else {
                switch (response.requestCode) {
                    case API_CHECK_FOLLOW:
                        // Recycling may have given this holder to another item before the reply
                        // came; without this check the icon would show the wrong user's follow
                        // state.
                        if (holder.followRequest != this) {
                            break;
                        }
                        try {
                            JSONObject json = new JSONObject(response.body);
                            // The body must be a JSON object with a boolean status: true sets
                            // icon_follow, false sets icon_unfollow, and a parse error leaves the
                            // icon unchanged.
                            if (json.getBoolean("status")) {
                                holder.itemFollowerIvFollow.setImageResource(R.mipmap.icon_follow);
                            } else {
                                holder.itemFollowerIvFollow.setImageResource(R.mipmap.icon_unfollow);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }


    public interface OnFollowLintener {
        void onFollow(int position, User user, ViewHolder holder);
    }

    public void setOnFollowLintener(OnFollowLintener onFollowLintener) {
        this.onFollowLintener = onFollowLintener;
    }

    /**
     * Captures one bind's position, user and holder; each getView replaces the previous listener,
     * so a click reports the row's current item.
     */
    private class FollowLintener implements View.OnClickListener {
        int position;
        User user;
        ViewHolder holder;

        public FollowLintener(int position, User user, ViewHolder holder) {
            this.position = position;
            this.user = user;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (onFollowLintener != null) {
                onFollowLintener.onFollow(position, user, holder);
            }
        }
    }

    public static class ViewHolder {

        @Bind(R.id.item_follower_ivAvatar)
        CircleImageView itemFollowerIvAvatar;
        @Bind(R.id.item_follower_tvTitle)
        TextView itemFollowerTvTitle;
        @Bind(R.id.item_follower_tvTime)
        TextView itemFollowerTvTime;
        @Bind(R.id.item_follower_ivFollow)
        public ImageView itemFollowerIvFollow;
        // The follow-state query of the latest bind; replies from earlier binds are ignored.
        Object followRequest;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
