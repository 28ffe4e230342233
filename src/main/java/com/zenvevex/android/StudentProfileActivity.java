/*
 * Displays another user's profile and lets the signed-in user follow or unfollow them. The user
 * passed in the intent supplies the id for every request. The profile reply is parsed into
 * netUser, which fills the header and is handed to the two tab fragments. The follow state is
 * fetched on every resume while someone is signed in and is kept in isFollowUser. That flag
 * decides whether a tap on the follow button posts follow or unfollow. All replies arrive in
 * onResponse, told apart by request code, and both the check reply and the follow reply restyle
 * the button in the same two ways.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.PageFragmentAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Status;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.AppbarFragment;
import com.zenvevex.android.fragment.DynamicFragment;
import com.zenvevex.android.fragment.RecordFragment;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.TextUtil;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentProfileActivity extends AppCompatActivity implements OnResponseListener {
    /**
     * Request codes sent with each call. onResponse switches on them, so they must stay distinct.
     */
    private final int API_PROFILE = 1;
    private final int API_CHECK = 2;
    private final int API_FOLLOW = 3;
    /**
     * Tab titles, matched to the pages by position in initPageContent.
     */
    @BindArray(R.array.collection)
    String[] titles;

    /**
     * Passed in the intent and required. Its id keys every request, and it is the user the
     * follower screens receive.
     */
    private User user;
    /**
     * The server's copy of the profile. It stays null until the profile reply has been parsed,
     * which is why the avatar preview checks it.
     */
    private User netUser;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgAlbum)
    ImageView imgAlbum;
    @BindView(R.id.imgAvatar)
    CircleImageView imgAvatar;
    @BindView(R.id.imgVip)
    ImageView imgVip;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.imgSex)
    ImageView imgSex;
    @BindView(R.id.tvPersonID)
    TextView tvPersonID;
    @BindView(R.id.tvSign)
    TextView tvSign;
    @BindView(R.id.tvFollowCount)
    TextView tvFollowCount;
    @BindView(R.id.flFollow)
    LinearLayout flFollow;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(R.id.flFans)
    LinearLayout flFans;
    @BindView(R.id.tvClassmates)
    TextView tvClassmates;
    @BindView(R.id.tvClassmatesCount)
    TextView tvClassmatesCount;
    @BindView(R.id.flClassmates)
    LinearLayout flClassmates;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvFollowUser)
    TextView tvFollowUser;

    private LRequestTool requestTool = new LRequestTool(this);
    /**
     * Follow state as last reported by the check reply or the follow reply. It is false until one
     * arrives, so an early tap sends a follow request.
     */
    private boolean isFollowUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (User) getIntent().getSerializableExtra("user");
        if (user == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_student_profile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(user.name);
        }

        // hide Appbar
        AppbarFragment appbarFragment = (AppbarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.appbar);
        appbarFragment.setRootViewHide();

        // This screen hides the VIP badge and the classmates block and shows the follow button,
        // whatever the layout's defaults are.
        imgVip.setVisibility(View.GONE);
        flClassmates.setVisibility(View.GONE);
        tvFollowUser.setVisibility(View.VISIBLE);
        getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Checked on each resume, not only on create, so returning from the login screen opened by
        // followUser updates the button. Signed-out users get no check, and the button keeps its
        // layout state.
        if (MyApplication.currentUser != null) {
            checkFollowUser();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void checkFollowUser() {
        DefaultParam param = new DefaultParam();
        param.put("user_id", user.id);
        requestTool.doGet("http://app.example/api/v1/users/checkfollowed", param, API_CHECK);
    }

    private void getUserInfo() {
        DefaultParam params = new DefaultParam();
        params.put("user_id", user.id);
        requestTool.doGet("http://app.example/api/v1/users/other_profile",
                params, API_PROFILE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tvFollowUser)
    protected void followUser() {
        // Signed out, a tap only opens login. The follow state is then fetched in onResume on
        // return.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            DefaultParam param = new DefaultParam();
            param.put("user_id", user.id);
            // Follow and unfollow use the same request code. The reply's message, not the
            // endpoint, decides the new state.
            if (isFollowUser) {
                requestTool.doPost("http://app.example/api/v1/users/unfollow", param, API_FOLLOW);
            } else {
                requestTool.doPost("http://app.example/api/v1/users/follow", param, API_FOLLOW);
            }
        }
    }

    @OnClick({R.id.flFollow, R.id.flFans})
    protected void goToFollow(View view) {
        // Both counters open the same follower screen. The type extra tells it which list to show,
        // and the intent's user is passed, not netUser.
        switch (view.getId()) {
            case R.id.flFollow:
                Intent followIntent = new Intent(view.getContext(), FollowerActivity.class);
                followIntent.putExtra("type", "follow");
                followIntent.putExtra("user", user);
                view.getContext().startActivity(followIntent);
                break;
            case R.id.flFans:
                Intent fansIntent = new Intent(view.getContext(), FollowerActivity.class);
                fansIntent.putExtra("type", "fans");
                fansIntent.putExtra("user", user);
                view.getContext().startActivity(fansIntent);
                break;
        }
    }

    @Override
    public void onResponse(LResponse response) {
        // Status handling is shared by all requests: 401 opens login as a re-login, 0 gives the
        // generic toast, and codes other than 200 and 201 go to ToastUtil.serverErr. A 201 counts
        // as success too.
        if (response.responseCode == 401) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("isReLogin", true));
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200 && response.responseCode != 201) {
            ToastUtil.serverErr(response);
        } else {
            // A successful body must start with '[' or '{'. An empty or plain-text body stops here
            // with the generic toast.
            if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
                ToastUtil.show(R.string.toast_server_err);
                return;
            }
            switch (response.requestCode) {
                case API_PROFILE:
                    try {
                        // The profile sits under the user key of an object, and Gson turns that
                        // entry into a User.
                        JSONObject jsonObject = new JSONObject(response.body);
                        netUser = new Gson().fromJson(jsonObject.getString("user"), User.class);
                        tvFollowCount.setText(String.valueOf(netUser.followings_count));
                        tvFansCount.setText(String.valueOf(netUser.followers_count));
                        tvUserName.setText(netUser.name);
                        // An empty school name hides the signature line. The text is still set
                        // below, so the hidden view holds the formatted string.
                        if (TextUtil.isEmpty(netUser.school_full_name)) {
                            tvSign.setVisibility(View.GONE);
                        }
                        // Joins the school name and the grade-class value with one space.
                        tvSign.setText(String.format("%s %s", netUser.school_full_name,
                                netUser.grade_team_classes));
                        tvClassmatesCount.setText(String.valueOf(netUser.classmates_count));
                        Glide.with(getApplicationContext())
                                .load(netUser.avatar)
                                .into(imgAvatar);
                        Glide.with(getApplicationContext())
                                .load(netUser.bg_image)
                                .into(imgAlbum);
                        // The uid is formatted into the person_id string resource.
                        tvPersonID.setText(getString(R.string.person_id, netUser.uid));
                        // Only an exact match with the literal picks the male icon; any other
                        // value picks the female one.
                        if (netUser.sex.equals("男")) {
                            imgSex.setImageResource(R.mipmap.ic_male);
                        } else {
                            imgSex.setImageResource(R.mipmap.ic_female);
                        }
                        // Pages are built only after a successful profile reply, since both
                        // fragments need netUser.
                        initPageContent();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_CHECK:
                    try {
                        JSONObject checkObject = new JSONObject(response.body);
                        // The boolean status sets isFollowUser and also picks the button style:
                        // gray with the followed text, or red with the follow text.
                        isFollowUser = checkObject.getBoolean("status");
                        if (checkObject.getBoolean("status")) {
                            tvFollowUser.setText(R.string.followed);
                            tvFollowUser.setTextColor(ContextCompat.getColor(this, R.color.text_666));
                            tvFollowUser.setBackgroundResource(R.drawable.bg_border_gray);
                        } else {
                            tvFollowUser.setText(R.string.follow);
                            tvFollowUser.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                            tvFollowUser.setBackgroundResource(R.drawable.bg_border_red);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_FOLLOW:
                    // The reply is read as a Status whose message decides the new state. A message
                    // that matches neither branch leaves the flag and the button unchanged.
                    Status status = new Gson().fromJson(response.body, Status.class);
                    // The unfollow message contains the follow message as a substring. The exact
                    // unfollow match must therefore be tested first, or an unfollow would be read
                    // as a follow.
                    if (status.message.equals("取消关注成功")) {
                        isFollowUser = false;
                        tvFollowUser.setText(R.string.follow);
                        tvFollowUser.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                        tvFollowUser.setBackgroundResource(R.drawable.bg_border_red);
                    } else if (status.message.contains("关注成功")) {
                        isFollowUser = true;
                        tvFollowUser.setText(R.string.followed);
                        tvFollowUser.setTextColor(ContextCompat.getColor(this, R.color.text_666));
                        tvFollowUser.setBackgroundResource(R.drawable.bg_border_gray);
                    }
                    break;
            }
        }
    }

    private void initPageContent() {
        // Both fragments share one Bundle holding netUser. The record page goes first and the
        // dynamic page second, the order in which the titles are matched.
        List<Fragment> pages = new ArrayList<>();
        RecordFragment recordFragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", netUser);
        recordFragment.setArguments(bundle);
        DynamicFragment dynamicFragment = new DynamicFragment();
        dynamicFragment.setArguments(bundle);

        pages.add(recordFragment);
        pages.add(dynamicFragment);
        // Each successful profile reply builds a new adapter and binds the tabs to the pager
        // again.
        viewPager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), pages));
        slidingTabLayout.setViewPager(viewPager, titles);
    }

    @OnClick(R.id.imgAvatar)
    protected void watchAvatar() {
        // profile not loaded yet
        if (netUser == null) {
            return;
        }
        // The single avatar URL is wrapped in a list and sent to the preview screen as a JSON
        // array string, with the avatar flag set.
        List<String> path = new ArrayList<>();
        path.add(netUser.avatar);
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("images", new Gson().toJson(path,
                new TypeToken<List<String>>() {
                }.getType()));
        intent.putExtra("avatar", true);
        startActivity(intent);
    }
}
