/*
 * Binds User rows and defines two listener classes that FollowerAdapter also uses.
 * OnSelectListener routes a row tap to a profile screen by role. OnFollowListener owns one row's
 * follow state: on each bind a new one tags itself onto the follow button, sends the check request
 * and becomes the button's click handler. Answers come back through onResponse, which sets
 * isFollow and repaints the icon only if the button still carries that listener as its tag. Both
 * request kinds share one listener and are told apart by API_CHECK_FOLLOW and API_FOLLOW.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.StudentProfileActivity;
import com.zenvevex.android.TeacherActivity;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @item：关注 / 粉丝 / 同学
 * User rows: avatar, name, UID and a follow button. Tapping a row opens the user's profile.
 */
public class FansAdapter extends RecyclerView.Adapter<FansAdapter.ViewHolder> {

    /**
     * Request codes are passed to LRequestTool and come back as response.requestCode, which tells
     * a check answer apart from a follow or unfollow answer.
     */
    private static final int API_CHECK_FOLLOW = 1;
    private static final int API_FOLLOW = 2;
    private Context context;
    private List<User> results;

    public FansAdapter(Context context, List<User> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * Stores the given list reference without copying it and redraws all rows.
     */
    public void setNewData(List<User> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follower, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User user = results.get(position);
        Glide.with(context).load(user.avatar).into(holder.itemFollowerIvAvatar);
        holder.itemFollowerTvTitle.setText(user.name);
        // Example: a uid of 1024 shows "UID: 1024".
        holder.itemFollowerTvTime.setText(String.format("UID: %s", user.uid));
        // Every bind asks whether the user is followed; the icon changes when the answer arrives.
        OnFollowListener onFollowListener = new OnFollowListener(context, user, holder);
        onFollowListener.checkFollow();
        holder.itemFollowerIvFollow.setOnClickListener(onFollowListener);
        // The row click goes on itemView while the follow button has its own handler, so a tap on
        // the button is handled by the button and does not open the profile.
        holder.itemView.setOnClickListener(new OnSelectListener(context, user));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_follower_ivAvatar)
        CircleImageView itemFollowerIvAvatar;
        @BindView(R.id.item_follower_tvTitle)
        TextView itemFollowerTvTitle;
        @BindView(R.id.item_follower_tvTime)
        TextView itemFollowerTvTime;
        @BindView(R.id.item_follower_ivFollow)
        ImageView itemFollowerIvFollow;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Students open StudentProfileActivity and teachers TeacherActivity; parents open nothing.
     * FollowerAdapter's rows use it too.
     */
    static class OnSelectListener implements View.OnClickListener {
        private Context context;
        private User user;

        OnSelectListener(Context context, User user) {
            this.context = context;
            this.user = user;
        }

        @Override
        public void onClick(View view) {
            if (user.role.name.equals("student")) {
                Intent intent = new Intent(context, StudentProfileActivity.class);
                // The User is passed as an Intent extra under "user", which compiles only because
                // User is Serializable or Parcelable; the target screen reads it back under that
                // key.
                intent.putExtra("user", user);
                context.startActivity(intent);
            } else if (user.role.name.equals("teacher")) {
                Intent intent = new Intent(context, TeacherActivity.class);
                intent.putExtra("user", user);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 关注或取消关注: holds the follow state from the check, and a tap posts follow or unfollow by
     * it. FollowerAdapter's rows use it too.
     */
    static class OnFollowListener implements View.OnClickListener, OnResponseListener {
        private Context context;
        private User user;
        private ViewHolder holder;
        /**
         * isFollow stays false until the check answer arrives, so a tap before then posts follow.
         */
        private boolean isFollow;
        /**
         * Each listener has its own LRequestTool with itself as the callback, so every row's
         * answers return to the listener that asked.
         */
        private LRequestTool requestTool;

        OnFollowListener(Context context, User user, ViewHolder holder) {
            this.context = context;
            this.user = user;
            this.holder = holder;
            // The tag marks this listener as the button's current owner. A later bind of the same
            // recycled view overwrites the tag, and onResponse then skips its stale repaint.
            holder.itemFollowerIvFollow.setTag(this);
            requestTool = new LRequestTool(this);
        }

        /**
         * Fills isFollow from the "status" field of the answer; until that answer arrives, a click
         * picks its endpoint from the default false.
         */
        void checkFollow() {
            DefaultParam param = new DefaultParam();
            param.put("user_id", user.id);
            requestTool.doGet("http://api.example/api/v1/users/checkfollowed", param, API_CHECK_FOLLOW);
        }

        @Override
        public void onClick(View view) {
            DefaultParam param = new DefaultParam();
            param.put("user_id", user.id);
            // The endpoint is chosen from the cached isFollow. The state does not flip here; it
            // changes only when the response message confirms the change.
            if (isFollow) {
                requestTool.doPost("http://api.example/api/v1/users/unfollow", param, API_FOLLOW);
            } else {
                requestTool.doPost("http://api.example/api/v1/users/follow", param, API_FOLLOW);
            }
        }

        @Override
        public void onResponse(LResponse response) {
            // Responses are dispatched by code: 401 opens LoginActivity with isReLogin set, 0
            // shows toast_server_err, and any code other than 200 or 201 goes to
            // ToastUtil.serverErr. Only 200 and 201 reach the parsing branch.
            if (response.responseCode == 401) {
                context.startActivity(new Intent(context, LoginActivity.class).putExtra("isReLogin", true));
            } else if (response.responseCode == 0) {
                ToastUtil.show(R.string.toast_server_err);
            } else if (response.responseCode != 200 && response.responseCode != 201) {
                ToastUtil.serverErr(response);
            } else {
                try {
                    JSONObject object = new JSONObject(response.body);
                    switch (response.requestCode) {
                        case API_CHECK_FOLLOW:
                            // getBoolean throws JSONException if "status" is missing or not a
                            // boolean; the catch below then leaves both isFollow and the icon
                            // unchanged.
                            isFollow = object.getBoolean("status");
                            break;
                        case API_FOLLOW:
                            // "取消关注成功" also contains "关注成功", so the exact match comes first.
                            if (object.getString("message").equals("取消关注成功")) {
                                isFollow = false;
                            } else if (object.getString("message").contains("关注成功")) {
                                isFollow = true;
                            }
                            break;
                    }
                    // This is an identity check against the tag. If the holder has been rebound, a
                    // newer listener owns the button and this late answer must not overwrite its
                    // icon.
                    if (holder.itemFollowerIvFollow.getTag() == this) {
                        holder.itemFollowerIvFollow.setImageResource(isFollow ? R.mipmap.icon_follow : R.mipmap.icon_unfollow);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
