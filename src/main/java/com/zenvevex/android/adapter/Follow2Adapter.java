/*
 * Shows one row per User with name, avatar and uid. For each row it sends the checkfollowed
 * endpoint rootUser's token and the row user's id, then sets the follow icon from the returned
 * status flag. getView starts a CheckFollowUser request on every bind, and that request's callback
 * writes to the holder it captured. A click on the follow icon is forwarded, with position, user
 * and holder, to the OnFollowLintener set by the caller. A 401 reply sends the app to
 * LoginActivity for re-login.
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

import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.Lutil;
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

public class Follow2Adapter extends LAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Supplies auth_token for every check, so it must be non-null before any row is bound.
     */
    private User rootUser;

    public Follow2Adapter(List<? extends LEntity> lEntities, User rootUser) {
        super(lEntities);
        this.rootUser = rootUser;
    }

    /**
     * Request code passed to doGet and matched in onResponse to route the reply.
     */
    private final int
            API_CHECK_FOLLOW = 1;

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_follower, viewGroup, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        User user = (User) lEntities.get(i);
        holder.itemFollowerTvTitle.setText(user.name);

        imageLoader.displayImage(user.avatar, holder.itemFollowerIvAvatar);
        // The time view shows the user's uid.
        holder.itemFollowerTvTime.setText(user.uid);

        // One request per bind; its reply updates the holder captured here, whatever item that
        // holder shows when the reply arrives.
        new CheckFollowUser(holder, user).checkFollow();
        // Hidden on every bind; onResponse only changes this icon's image, never its visibility.
        holder.itemFollowerIvFollow.setVisibility(View.GONE);
        // Captures position, user and holder so the outside listener can act on this exact row.
        holder.itemFollowerIvFollow.setOnClickListener(new FollowLintener(i, user, holder));

        return convertView;
    }

    /**
     * Holds only one listener; a later set replaces the earlier one.
     */
    private OnFollowLintener onFollowLintener;

    public void setOnFollowLintener(OnFollowLintener l) {
        onFollowLintener = l;
    }

    public interface OnFollowLintener {
        void onFollow(int i, User user, ViewHolder holder);
    }

    private class FollowLintener implements View.OnClickListener {

        int i;
        User user;
        ViewHolder holder;

        public FollowLintener(int i, User user, ViewHolder holder) {
            this.i = i;
            this.user = user;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Without a listener, clicks on the icon do nothing.
            if (onFollowLintener != null)
                onFollowLintener.onFollow(i, user, holder);
        }
    }

    private class CheckFollowUser implements LRequestTool.OnResponseListener {

        ViewHolder holder;
        User user;

        public CheckFollowUser(ViewHolder holder, User user) {
            this.holder = holder;
            this.user = user;
        }

        public void checkFollow() {
            // This object is its own response listener, so the reply comes back to the same holder
            // and user.
            LRequestTool requestTool = new LRequestTool(this);

            DefaultParam param = new DefaultParam();
            param.put("token", rootUser.auth_token);
            param.put("user_id", user.id);
            // GET with the token and user_id parameters, tagged API_CHECK_FOLLOW for the switch
            // below.
            requestTool.doGet("http://203.0.113.28/api/v1/users/checkfollowed", param, API_CHECK_FOLLOW);
        }

        @Override
        public void onResponse(LResponse response) {
            // A 401 opens LoginActivity with isReLogin true. The new-task flag lets the activity
            // start even if Lutil.context is not an Activity.
            if (response.responseCode == 401) {
                Intent intent = new Intent(Lutil.context, LoginActivity.class);
                intent.putExtra("isReLogin", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Lutil.context.startActivity(intent);
            } else if (response.responseCode == 0) {
                // A response code of 0 gets its own server-error toast, separate from the generic
                // handler.
                ToastUtil.show(R.string.toast_server_err_0);
            } else if (response.responseCode == 200 || response.responseCode == 201) {
                // Both 200 and 201 count as success and are routed by request code.
                switch (response.requestCode) {
                    case API_CHECK_FOLLOW:
                        try {
                            JSONObject jsonObject = new JSONObject(response.body);
                            // The body must be a JSON object with a boolean "status". For example,
                            // {"status":true} gives icon_follow and {"status":false} gives
                            // icon_unfollow. If the body or key is bad, the exception is printed
                            // and the icon is left unchanged.
                            if (jsonObject.getBoolean("status"))
                                holder.itemFollowerIvFollow.setImageResource(R.mipmap.icon_follow);
                            else
                                holder.itemFollowerIvFollow.setImageResource(R.mipmap.icon_unfollow);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else {
                // Any other code, for example 500, goes to ToastUtil.serverErr.
                ToastUtil.serverErr(response);
            }
        }
    }

    /**
     * Public and static because it appears in the public OnFollowLintener signature. Its icon
     * field is public so listeners can change the row's icon after a follow action.
     */
    public static class ViewHolder {

        @Bind(R.id.item_follower_ivAvatar)
        CircleImageView itemFollowerIvAvatar;

        @Bind(R.id.item_follower_tvTitle)
        TextView itemFollowerTvTitle;

        @Bind(R.id.item_follower_tvTime)
        TextView itemFollowerTvTime;

        @Bind(R.id.item_follower_ivFollow)
        public ImageView itemFollowerIvFollow;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

}
