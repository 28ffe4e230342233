/*
 * Shows another user's profile page, starting from the User passed in the "user" intent extra.
 * onCreate binds the views and sets up a two-tab pager inside a ScrollableLayout. It then sends
 * two GET requests, one for the full profile and one for the follow status. Each response returns
 * through onResponse and is routed by its request code, filling the header views, storing the
 * parsed profile in users and setting the isCheck flag. The follow icon posts a follow or an
 * unfollow request chosen by isCheck. As the header scrolls, the toolbar fades from transparent to
 * opaque over the height of the background image.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.zenvevex.android.adapter.StudentPagerAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.entity.Users;
import com.zenvevex.android.fragment.MyRecordsFragment;
import com.zenvevex.android.fragment.StudentDyFragment;
import com.zenvevex.android.fragment.base.BaseFragment;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 别人的私人空间界
 */

public class OthersPersonalActvity extends AppCompatActivity implements LRequestTool.OnResponseListener, OnScrollChangedListener {


    /**
     * Holds the page fragments in tab order; the adapter, the scroll delegate and the fling
     * listener all index into it through the pager's current item.
     */
    private List<BaseFragment> list;
    private StudentPagerAdapter adapter;
    /**
     * Taken from the "user" intent extra in onCreate and dereferenced there without a null check,
     * so callers must always supply it.
     */
    private User user;
    private LRequestTool requestTool;

    /**
     * The four request codes tag each request and pick the branch in onResponse, so they must stay
     * distinct.
     */
    private final int API_USER = 4;
    private final int API_CHECK_FOLLOW = 1;
    private final int API_FOLLOW = 2;
    private final int API_UNFOLLOW = 3;

    /**
     * True while the signed-in user follows this profile; set by the check, follow and unfollow
     * responses and read by followUser to pick the endpoint.
     */
    private boolean isCheck;
    @Bind(R.id.activity_other_personal_ivBackground)
    ImageView activityOtherPersonalIvBackground;
    @Bind(R.id.activity_other_personal_ivAvatar)
    CircleImageView activityOtherPersonalIvAvatar;
    @Bind(R.id.activity_other_personal_tvUserName)
    TextView activityOtherPersonalTvUserName;
    @Bind(R.id.activity_other_personal_ivSex)
    ImageView activityOtherPersonalIvSex;
    @Bind(R.id.activity_other_personal_tvID)
    TextView activityOtherPersonalTvID;
    @Bind(R.id.activity_other_personal_tvSign)
    TextView activityOtherPersonalTvSign;
    @Bind(R.id.activity_other_personal_tvFollow)
    TextView activityOtherPersonalTvFollow;
    @Bind(R.id.activity_other_personal_tvFollower)
    TextView activityOtherPersonalTvFollower;
    @Bind(R.id.activity_other_personal_ivFollow)
    ImageView activityOtherPersonalIvFollow;
    @Bind(R.id.activity_other_personal_tabStrip)
    PagerSlidingTabStrip activityOtherPersonalTabStrip;
    @Bind(R.id.activity_other_personal_viewpager)
    ViewPager activityOtherPersonalViewpager;
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.activity_other_personal_llScroll)
    LinearLayout activityOtherPersonalLlScroll;
    @Bind(R.id.scrollable_layout)
    ScrollableLayout scrollableLayout;

    //上次滚动的y坐标
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";
    /**
     * Height of the background image, measured once after the first layout; it stays 0 until then,
     * and onScrollChanged uses it as the fade distance.
     */
    private int height;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Null until the profile response is parsed. The avatar and follow-list click handlers read
     * users.user and do nothing until that response has arrived.
     */
    private Users users;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The intent extra is read before setContentView, and binding must follow setContentView
        // so every bound id can be found in the inflated layout.
        super.onCreate(savedInstanceState);
        user = (User) getIntent().getSerializableExtra("user");
        setContentView(R.layout.activity_other_personal);
        ButterKnife.bind(this);
        // Starting with a transparent toolbar matches the zero-alpha state that onScrollChanged
        // sets at the top of the scroll.
        toolBar.setBackgroundResource(android.R.color.transparent);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(user.name);
        }
        // Every request made through this tool reports back to onResponse with the code it was
        // sent with.
        requestTool = new LRequestTool(this);
        list = new ArrayList<>();
        // The dynamics fragment is page 0 and the records fragment page 1; the tab strip titles
        // follow this order through the adapter.
        list.add(StudentDyFragment.newInstance());
        list.add(MyRecordsFragment.newInstance());
        adapter = new StudentPagerAdapter(getSupportFragmentManager(), this, list);
        activityOtherPersonalViewpager.setAdapter(adapter);
        activityOtherPersonalTabStrip.setViewPager(activityOtherPersonalViewpager);
        // Both requests are sent at once; since each response is routed by its own code and
        // updates separate state, they can arrive in either order.
        getUserInfoData();
        checkIsFollow();
        scrollableLayout.setFriction(0.5f);
        scrollableLayout.setDraggableView(activityOtherPersonalLlScroll);
        scrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // The layout asks the page currently shown whether its content can still scroll in
                // the given direction before deciding how to handle the drag.
                return adapter.canScrollVertically(activityOtherPersonalViewpager.getCurrentItem(), direction);
            }
        });
        scrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                // Fling distance left over when the header stops is handed to the fragment on the
                // current page so its list can keep moving.
                adapter.getItem(activityOtherPersonalViewpager.getCurrentItem()).onFlingOver(y, duration);
            }
        });
        //滑动变色
        ViewTreeObserver vto = activityOtherPersonalIvBackground.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the height is read only once after the
                // first layout pass.
                activityOtherPersonalIvBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = activityOtherPersonalIvBackground.getHeight();
            }
        });

        scrollableLayout.setOnScrollChangedListener(this);
        if (savedInstanceState != null) {
            // The saved scroll offset is applied in a posted runnable so scrollTo runs after the
            // layout has been measured.
            final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            scrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    scrollableLayout.scrollTo(0, y);
                }
            });
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The current header scroll offset is saved under ARG_LAST_SCROLL_Y and read back at the
        // end of onCreate.
        outState.putInt(ARG_LAST_SCROLL_Y, scrollableLayout.getScrollY());
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void getUserInfoData() {
        DefaultParam params = new DefaultParam();
        params.put("user_id", user.id);
        // Sent with request code API_USER; onResponse parses the body into users and fills the
        // header.
        requestTool.doGet("http://203.0.113.10/api/v1/users/other_profile", params, API_USER);
    }

    private void checkIsFollow() {
        DefaultParam params = new DefaultParam();
        params.put("user_id", user.id);
        // Sent with request code API_CHECK_FOLLOW; the body's boolean "status" sets isCheck and
        // the follow icon.
        requestTool.doGet("http://203.0.113.10/api/v1/users/checkfollowed", params, API_CHECK_FOLLOW);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of going to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The parameter is the inner User from the profile response, not the Users wrapper held in the
     * field.
     */
    private void initViews(User users) {
        imageLoader.displayImage(users.bg_image, activityOtherPersonalIvBackground);
        imageLoader.displayImage(users.avatar, activityOtherPersonalIvAvatar);
        activityOtherPersonalTvUserName.setText(users.name);
        // A null sex leaves the layout's default icon in place; one specific literal selects
        // icon_male, and any other non-null value shows icon_sex.
        if (users.sex != null) {
            if (users.sex.equals("男")) {
                activityOtherPersonalIvSex.setImageResource(R.mipmap.icon_male);
            } else {
                activityOtherPersonalIvSex.setImageResource(R.mipmap.icon_sex);
            }

        }
        activityOtherPersonalTvID.setText(users.uid);
        // An empty description hides the signature line, while a null one leaves the view as the
        // layout set it.
        if (users.desc != null) {
            if (users.desc.length() == 0) {
                activityOtherPersonalTvSign.setVisibility(View.GONE);
            }
            activityOtherPersonalTvSign.setText(users.desc);
        }

        // Both counts are turned into strings and formatted into string resources, for example 12
        // followings filling R.string.user_follow.
        activityOtherPersonalTvFollow.setText(getString(R.string.user_follow, String.valueOf(users.followings_count)));
        activityOtherPersonalTvFollower.setText(getString(R.string.user_follower, String.valueOf(users.followers_count)));
    }

    @Override
    public void onResponse(LResponse response) {
        // A 401 opens the login screen with isReLogin set, code 0 shows a server-error toast, and
        // any code other than 200 or 201 goes to ToastUtil.serverErr; only 200 and 201 reach the
        // switch below.
        if (response.responseCode == 401) {
            Intent loginIntent = new Intent(OthersPersonalActvity.this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
            return;
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
            return;
        } else if (response.responseCode != 200 && response.responseCode != 201) {
            ToastUtil.serverErr(response);
            return;
        } else {
            switch (response.requestCode) {
                case API_USER:
                    Gson gson = new Gson();
                    // users is assigned before initViews runs, and from this point the avatar and
                    // follow-list click handlers stop returning early.
                    users = gson.fromJson(response.body, Users.class);
                    initViews(users.user);
                    break;
                case API_CHECK_FOLLOW:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body);
                        // isCheck copies the server's follow status so the next tap on the follow
                        // icon sends the opposite request.
                        isCheck = jsonObject.getBoolean("status");
                        if (jsonObject.getBoolean("status") == true) {
                            activityOtherPersonalIvFollow.setImageResource(R.mipmap.icon_follow);
                        } else {
                            activityOtherPersonalIvFollow.setImageResource(R.mipmap.icon_unfollow);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_FOLLOW:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body);
                        // State changes only when the message exactly matches the expected success
                        // text; any other message, or a JSON error, leaves the icon and isCheck as
                        // they were.
                        if (jsonObject.getString("message").equals("关注成功")) {
                            ToastUtil.show(jsonObject.getString("message"));
                            activityOtherPersonalIvFollow.setImageResource(R.mipmap.icon_follow);
                            isCheck = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_UNFOLLOW:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body);
                        // The unfollow branch mirrors the follow branch, clearing isCheck and
                        // showing the unfollow icon only on the exact success text.
                        if (jsonObject.getString("message").equals("取消关注成功")) {
                            ToastUtil.show(jsonObject.getString("message"));
                            activityOtherPersonalIvFollow.setImageResource(R.mipmap.icon_unfollow);
                            isCheck = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 是否关注Ta
     */
    @OnClick(R.id.activity_other_personal_ivFollow)
    protected void followUser() {
        // When the viewed user's role name equals the signed-in user's name, a toast is shown and
        // no request is sent.
        if (user.role.name.equals(MyApplication.currentUser.name)) {
            ToastUtil.show(R.string.toast_not_follow_me);
        } else {
            DefaultParam param = new DefaultParam();
            param.put("user_id", user.id);
            // isCheck changes only when the response arrives, so until then every tap posts the
            // same request again.
            if (isCheck) {
                requestTool.doPost("http://203.0.113.10/api/v1/users/unfollow", param, API_UNFOLLOW);
            } else {
                requestTool.doPost("http://203.0.113.10/api/v1/users/follow", param, API_FOLLOW);
            }
        }
    }

    @OnClick(R.id.activity_other_personal_ivAvatar)
    protected void watchAcatar() {
        if (users == null) {
            return;
        }
        Intent intent = new Intent(this, PreviewActivity.class);
        // PreviewActivity receives the avatar as a JSON array of one image URL, plus a flag
        // marking it as an avatar.
        intent.putExtra("images", new Gson().toJson(Collections.singletonList(users.user.avatar)));
        intent.putExtra("avatar", true);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent's resume and pause calls are paired here so each visit to this
        // screen is timed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * TA的关注
     */
    @OnClick(R.id.activity_other_personal_tvFollow)
    protected void goToFollowUser() {
        // Returns early until the profile response has set users, because the next screen needs
        // the full user from that response.
        if (users == null) {
            return;
        }
        Intent intent = new Intent(this, Follow2Activity.class);
        //传递user过去
        intent.putExtra("user", users.user);
        //传递是从“关注”界面过来的
        intent.putExtra("isFollow", true);
        startActivity(intent);
    }

    /**
     * TA的粉丝
     */
    @OnClick(R.id.activity_other_personal_tvFollower)
    protected void goToFollowerUser() {
        if (users == null) {
            return;
        }
        Intent intent = new Intent(this, Follow2Activity.class);
        //传递user过去
        intent.putExtra("user", users.user);
        //传递是从“粉丝”界面过来的
        intent.putExtra("isFollow", false);
        startActivity(intent);
    }

    @Override
    public void onScrollChanged(int y, int oldY, int maxY) {
        if (y <= 0) {//到顶部时
            toolBar.setBackgroundColor(Color.argb((int) 0, 227, 29, 26));
        } else if (y > 0 && y <= height) {
            float scale = (float) y / height;
            float alpha = (255 * scale);
            toolBar.setBackgroundColor(Color.argb((int) alpha, 227, 29, 26));
        } else {
            toolBar.setBackgroundColor(Color.argb((int) 255, 227, 29, 26));
        }

    }
}
