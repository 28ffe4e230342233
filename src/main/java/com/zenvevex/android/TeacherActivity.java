/*
 * Shows another user's public profile: the header details, the follow state and that user's
 * records. onCreate takes the User from the intent extra and fires a profile request and a records
 * request, and onResume also checks the follow status when someone is logged in. All answers come
 * back through onResponse, which dispatches on the request code to fill the header, set the list
 * adapter, or update the follow icon and isCheck. Scrolling fades the toolbar from transparent to
 * opaque over the height of the background image, which is measured once after layout.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.MyRecordsAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.LikeRecords;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.entity.Users;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.view.ObservableScrollView;
import com.zenvevex.android.view.StuckListView;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherActivity extends AppCompatActivity implements LRequestTool.OnResponseListener,
        ObservableScrollView.ScrollViewListener {

    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.activity_teacher_ivBackground)
    ImageView activityTeacherIvBackground;
    @Bind(R.id.activity_teacher_ivAvatar)
    CircleImageView activityTeacherIvAvatar;
    @Bind(R.id.activity_teacher_tvUserName)
    TextView activityTeacherTvUserName;
    @Bind(R.id.activity_teacher_ivSex)
    ImageView activityTeacherIvSex;
    @Bind(R.id.activity_teacher_tvID)
    TextView activityTeacherTvID;
    @Bind(R.id.activity_teacher_tvSign)
    TextView activityTeacherTvSign;
    @Bind(R.id.activity_teacher_listView)
    StuckListView activityTeacherListView;
    @Bind(R.id.scrollableLayout)
    ObservableScrollView scrollableLayout;
    @Bind(R.id.activity_teacher_tvFollow)
    TextView activityTeacherTvFollow;
    @Bind(R.id.activity_teacher_tvFollower)
    TextView activityTeacherTvFollower;
    @Bind(R.id.activity_teacher_ivFollow)
    ImageView activityTeacherIvFollow;

    /**
     * Request codes returned in LResponse.requestCode; onResponse switches on them, so each must
     * be distinct.
     */
    private final int API_CHECK_FOLLOW = 1;
    private final int API_FOLLOW = 2;
    private final int API_UNFOLLOW = 3;
    private final int API_MY_RECORDS = 4;
    private final int API_USER = 5;
    private LRequestTool requestTool;
    /**
     * Background image height in pixels, set once after the first layout and zero until then.
     */
    private int height;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Profile passed in by the caller. Only its id and name are used here; the full details come
     * from API_USER.
     */
    private User user;
    /**
     * Profile response. It stays null until API_USER answers, and the avatar and follow-list
     * handlers check for that before navigating.
     */
    private Users users;
    /**
     * Whether the viewer follows this user, as last reported by the server. It stays false until a
     * check, follow or unfollow answer arrives, and it decides which request followOrUnFollowUser
     * sends.
     */
    private boolean isCheck;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before anything else because the title and every request below need user.id or
        // user.name.
        user = ((User) (getIntent().getSerializableExtra("user")));
        setContentView(R.layout.activity_teacher);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(user.name);
            // 显示透明的ToolBar
            toolBar.setBackgroundColor(Color.TRANSPARENT);
        }
        initListener();
        requestTool = new LRequestTool(this);
        getUserInfoData();
        refreshData();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfoData() {
        DefaultParam params = new DefaultParam();
        // The profile endpoint takes the id as user_id, while the records endpoint in refreshData
        // takes it as id.
        params.put("user_id", user.id);
        requestTool.doGet("http://203.0.113.10/api/v1/users/other_profile", params, API_USER);
    }

    /**
     * ToolBar 添加渐变特效
     */
    private void initListener() {
        //获取背景的高度
        ViewTreeObserver vto = activityTeacherIvBackground.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Removes itself on the first layout pass, so the height is taken once and the
                // scroll listener is not added repeatedly.
                activityTeacherIvBackground.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                height = activityTeacherIvBackground.getHeight();
                // Attached only after height is known, so onScrollChanged never scales against an
                // unmeasured height.
                scrollableLayout.setScrollViewListener(TeacherActivity.this);
            }
        });
    }

    private void refreshData() {
        DefaultParam params = new DefaultParam();
        params.put("id", user.id);
        requestTool.doGet("http://203.0.113.10/api/v1/records/other_records", params, API_MY_RECORDS);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the follow icon is refreshed after returning from login or from
        // the follow lists. It is skipped when nobody is logged in.
        if (MyApplication.currentUser != null) {
            checkIsFollow();
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 确认是否关注
     */
    private void checkIsFollow() {
        DefaultParam params = new DefaultParam();
        params.put("user_id", user.id);
        requestTool.doGet("http://203.0.113.10/api/v1/users/checkfollowed", params, API_CHECK_FOLLOW);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(LResponse response) {
        if (response.responseCode == 401) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isReLogin", true);
            startActivity(intent);
            return;
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
            return;
        }
        if (response.responseCode != 200 && response
                .responseCode != 201) {
            ToastUtil.serverErr(response);
        } else {
            JSONObject jsonObject;
            switch (response.requestCode) {
                case API_CHECK_FOLLOW:
                    try {
                        jsonObject = new JSONObject(response.body);
                        // A status of true means the viewer already follows this user. isCheck is
                        // stored so the next icon tap sends unfollow.
                        isCheck = jsonObject.getBoolean("status");
                        if (jsonObject.getBoolean("status")) {
                            activityTeacherIvFollow.setImageResource(R.mipmap.icon_follow);
                        } else {
                            activityTeacherIvFollow.setImageResource(R.mipmap.icon_unfollow);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_FOLLOW:
                    try {
                        jsonObject = new JSONObject(response.body);
                        // State changes only when the message equals the fixed success text; any
                        // other message is neither shown nor applied, and isCheck keeps its value.
                        if (jsonObject.getString("message").equals("关注成功")) {
                            ToastUtil.show(jsonObject.getString("message"));
                            activityTeacherIvFollow.setImageResource(R.mipmap.icon_follow);
                            isCheck = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_UNFOLLOW:
                    try {
                        jsonObject = new JSONObject(response.body);
                        // Mirror of the follow case: on the fixed success text it shows the
                        // message, swaps to the unfollow icon and clears isCheck.
                        if (jsonObject.getString("message").equals("取消关注成功")) {
                            ToastUtil.show(jsonObject.getString("message"));
                            activityTeacherIvFollow.setImageResource(R.mipmap.icon_unfollow);
                            isCheck = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_MY_RECORDS:
                    List<LikeRecords> results = new Gson().fromJson(response.body,
                            new TypeToken<List<LikeRecords>>() {
                            }.getType());
                    MyRecordsAdapter adapter = new MyRecordsAdapter(results, null);
                    // Skips setting the adapter when the bound list field has been nulled.
                    if (activityTeacherListView != null) {
                        activityTeacherListView.setAdapter(adapter);
                    }
                    break;
                case API_USER:
                    // The body is an object that wraps the profile under user, and initViews fills
                    // the header from that inner User.
                    users = new Gson().fromJson(response.body, Users.class);
                    initViews(users.user);
                    break;
            }
        }
    }

    private void initViews(User users) {
        // Both images load through the shared ImageLoader instance held in imageLoader.
        imageLoader.displayImage(users.bg_image, activityTeacherIvBackground);
        imageLoader.displayImage(users.avatar, activityTeacherIvAvatar);
        activityTeacherTvUserName.setText(users.name);
        // 设置性别
        if (users.sex.equals("男")) {
            activityTeacherIvSex.setImageResource(R.mipmap.icon_male);
        } else {
            activityTeacherIvSex.setImageResource(R.mipmap.icon_sex);
        }
        activityTeacherTvID.setText(users.uid);
        // An empty signature hides the text view; a non-empty one leaves its visibility as it is.
        if (users.desc.length() == 0) {
            activityTeacherTvSign.setVisibility(View.GONE);
        }
        activityTeacherTvSign.setText(users.desc);
        // 设置关注数以及粉丝数
        activityTeacherTvFollow.setText(getString(R.string.user_follow,
                String.valueOf(users.followings_count)));
        activityTeacherTvFollower.setText(getString(R.string.user_follower,
                String.valueOf(users.followers_count)));
    }

    /**
     * 关注或者取关用户
     */
    @OnClick(R.id.activity_teacher_ivFollow)
    protected void followOrUnFollowUser() {
        // A guest is sent to login, and onResume checks the follow status on return before the
        // next tap.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            DefaultParam param = new DefaultParam();
            param.put("user_id", user.id);
            // isCheck selects the opposite of the current state, so true sends unfollow. Both
            // POSTs carry the same user_id parameter.
            if (isCheck) {
                requestTool.doPost("http://203.0.113.10/api/v1/users/unfollow", param, API_UNFOLLOW);
            } else {
                requestTool.doPost("http://203.0.113.10/api/v1/users/follow", param, API_FOLLOW);
            }
        }
    }

    @OnClick(R.id.activity_teacher_ivAvatar)
    protected void watchAvatar() {
        // users is null until the profile response arrives, so taps before then do nothing.
        if (users == null) {
            return;
        }
        Intent intent = new Intent(this, PreviewActivity.class);
        // PreviewActivity receives a JSON array holding just the avatar value, plus an avatar
        // flag.
        intent.putExtra("images", new Gson().toJson(Collections.singletonList(users.user.avatar)));
        intent.putExtra("avatar", true);
        startActivity(intent);
    }

    @OnClick(R.id.activity_teacher_tvFollow)
    protected void goToFollowUser() {
        // Same guard as in watchAvatar, since users.user is needed for the extra.
        if (users == null) {
            return;
        }
        Intent intent = new Intent(this, Follow2Activity.class);
        intent.putExtra("user", users.user);
        // isFollow true asks Follow2Activity for the people this user follows; goToFollowerUser
        // passes false for followers.
        intent.putExtra("isFollow", true);
        startActivity(intent);
    }

    @OnClick(R.id.activity_teacher_tvFollower)
    protected void goToFollowerUser() {
        if (users == null) {
            return;
        }
        Intent intent = new Intent(this, Follow2Activity.class);
        intent.putExtra("user", users.user);
        intent.putExtra("isFollow", false);
        startActivity(intent);
    }

    /**
     * ToolBar 颜色渐变
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int
            oldy) {
        // With height 600, a y of 150 gives scale 0.25 and alpha 63.75, which is cast to 63. A y
        // of 600 or more is fully opaque, and a y of zero or less is fully transparent; every case
        // uses the same fixed RGB.
        if (y <= 0) {
            toolBar.setBackgroundColor(Color.argb((int) 0, 227, 29, 26));
        } else if (y > 0 && y <= height) {
            float scale = (float) y / height;
            float alpha = (255 * scale);
            toolBar.setBackgroundColor(Color.argb((int) alpha, 227, 29, 26));
        } else {
            // Also reached while height is still zero, because no y greater than 0 then satisfies
            // y <= height.
            toolBar.setBackgroundColor(Color.argb((int) 255, 227, 29, 26));
        }
    }
}
