/*
 * Runs the main screen: a five-tab bottom bar that swaps one fragment at a time into a shared
 * container, plus app-level checks on start. All six fragments are created up front as fields.
 * selectPage uses replace, so only the chosen one is attached, and the Space, Message and My tabs
 * send users with no MyApplication.currentUser to LoginActivity. onCreate picks the first tab from
 * the intent, starts a FirUpdate check and asks for missing permissions. For a logged-in user it
 * also requests the profile, whose reply comes back in onResponse and replaces currentUser. Back
 * must be pressed twice within two seconds to exit.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Update;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.ChildSayFragment;
import com.zenvevex.android.fragment.CircleFragment;
import com.zenvevex.android.fragment.MainFragment;
import com.zenvevex.android.fragment.MessageFragment;
import com.zenvevex.android.fragment.StudentFragment;
import com.zenvevex.android.fragment.TeacherFragment;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.utils.FirUpdate;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.PermissionUtil;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 主界面
 */
public class MainActivity2
        extends AppCompatActivity
        implements FirUpdate.UpdateListener, OnResponseListener {
    /**
     * Request code sent with the profile GET and matched in onResponse to tell which call replied.
     */
    private final int API_PROFILE = 1;
    @BindView(R.id.ivTabSpace)
    ImageView ivTabSpace;
    @BindView(R.id.ivTabChildSay)
    ImageView ivTabChildSay;
    @BindView(R.id.ivTabMain)
    ImageView ivTabMain;
    @BindView(R.id.ivTabMessage)
    ImageView ivTabMessage;
    @BindView(R.id.ivTabMy)
    ImageView ivTabMy;

    //---------底部样式布局存放Fragment------------
    private FragmentManager fragmentManager;
    /**
     * Built once with the activity and reused on every replace, so switching back to a tab
     * reattaches the same instance.
     */
    private CircleFragment circleFragment = new CircleFragment();
    private ChildSayFragment childSayFragment = new ChildSayFragment();
    private MainFragment mainFragment = new MainFragment();
    private MessageFragment messageFragment = new MessageFragment();
    private StudentFragment studentFragment = new StudentFragment();
    private TeacherFragment teacherFragment = new TeacherFragment();
    private LRequestTool requestTool = new LRequestTool(this);
    /**
     * Time of the last successful My-tab selection; 0 until then, so the first My tap is never
     * blocked.
     */
    private long lastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String JPushMessage = getIntent().getStringExtra("JPush");
        // When true the Message tab opens first, which without a user opens LoginActivity instead.
        boolean openNotify = getIntent().getBooleanExtra("openNotify", false);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        if (JPushMessage != null) {
            showJPushDialog(JPushMessage);
        }
        if (openNotify) {
            selectPage(R.id.ivTabMessage);
        } else {
            selectPage(R.id.ivTabMain); // 默认是加载曲库
        }
        // 版本提醒
        FirUpdate firUpdate = new FirUpdate(this);
        firUpdate.checkUpdate(this);
        // The profile is only requested when a user is already stored; onResponse then overwrites
        // that user with the server copy.
        if (MyApplication.currentUser != null) {
            getUserInfo();// 更新用户信息
        }

        if (!PermissionUtil.isAllPermissionAllowed()) {
            PermissionUtil.request(MainActivity2.this);
        }// 检查权限
    }

    private void getUserInfo() {
        // The request code given here is the value onResponse switches on.
        requestTool.doGet("https://app.example/api/v1/users/profile", new DefaultParam(), API_PROFILE);
    }

    /**
     * 通知提示框
     */
    private void showJPushDialog(String content) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title(R.string.notice)
                .content(content)
                .negativeText(android.R.string.cancel)
                .negativeColorRes(R.color.colorPrimary)
                .build();
        dialog.show();
    }

    /**
     * ==========选项切换点击事件=====================
     */
    @OnClick({R.id.ivTabSpace, R.id.ivTabChildSay, R.id.ivTabMain, R.id.ivTabMessage, R.id.ivTabMy})
    protected void onClick(View view) {
        selectPage(view.getId());
    }

    /**
     * 用来选择tab布局的函数
     */
    private void selectPage(@IdRes int id) {
        // Opened for every tap, including the login redirects and the default case, where it is
        // committed with no operations.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (id) {
            case R.id.ivTabChildSay:
                resetTabResource();
                ivTabChildSay.setImageResource(R.mipmap.ic_childsay_select);
                transaction.replace(R.id.flContent, childSayFragment);
                break;
            case R.id.ivTabMain:
                resetTabResource();
                ivTabMain.setImageResource(R.mipmap.ic_main_select);
                transaction.replace(R.id.flContent, mainFragment);
                break;
            case R.id.ivTabMessage:
                if (MyApplication.currentUser == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    resetTabResource();
                    ivTabMessage.setImageResource(R.mipmap.ic_message_select);
                    transaction.replace(R.id.flContent, messageFragment);
                }
                break;
            case R.id.ivTabMy:
                // Example: a My selection at time t sets lastTime, a tap at t+600 returns here
                // without touching icons or fragments, and a tap at t+1200 goes through. The early
                // return skips commit, so the open transaction has no effect.
                if (System.currentTimeMillis() - lastTime < 1000) {
                    return; // 第二次点击不取反select状态
                }
                if (MyApplication.currentUser == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    resetTabResource();
                    ivTabMy.setImageResource(R.mipmap.ic_my_select);
                    // Set only on a successful selection, so repeated taps while logged out are
                    // not throttled.
                    lastTime = System.currentTimeMillis();
                    // Any role name other than exactly "student" gets the teacher fragment.
                    if (MyApplication.currentUser.role.name.equals("student")) {
                        transaction.replace(R.id.flContent, studentFragment);// student
                    } else {
                        transaction.replace(R.id.flContent, teacherFragment);// teacher
                    }
                }
                break;
            case R.id.ivTabSpace:
                // 空间需要判断是否登录
                if (MyApplication.currentUser == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    resetTabResource();
                    ivTabSpace.setImageResource(R.mipmap.ic_space_select);
                    transaction.replace(R.id.flContent, circleFragment);
                }
                break;
        }
        // replace removes whatever fragment is in flContent, so exactly one tab fragment is
        // attached after each switch.
        transaction.commit();
    }

    /**
     * 还原tab状态
     */
    private void resetTabResource() {
        // Called only on branches that really switch tabs, so a redirect to login leaves the
        // current highlight in place.
        ivTabSpace.setImageResource(R.mipmap.ic_space);// 空间设置背景
        ivTabChildSay.setImageResource(R.mipmap.ic_child_say);// 点子秀
        ivTabMain.setImageResource(R.mipmap.ic_main); // 曲库
        ivTabMessage.setImageResource(R.mipmap.ic_message);// 消息
        ivTabMy.setImageResource(R.mipmap.ic_my); // 我
    }

    // 重写onResume 和 onPause使用umeng统计每一页的时间
    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent calls are paired with the activity lifecycle so the time this screen is in
        // front is recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 有版本更新回调此方法
     *
     * @param update 新版本的信息
     */
    @Override
    public void onUpdate(final Update update) {
        // Moves to the UI thread so the dialog is created there whatever thread FirUpdate calls
        // back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDialog(update);
            }
        });
    }

    /**
     * 弹出询问框，是否更新版本
     *
     * @param newUpdate 新版本信息
     */
    private void updateDialog(final Update newUpdate) {
        // An empty changelog leaves just the update_now text; otherwise the changelog comes first,
        // then a newline and update_now.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title(R.string.dialog_update)
                .content(newUpdate.changelog.length() == 0
                        ? getString(R.string.update_now)
                        : newUpdate.changelog
                        + "\n" + getString(R.string.update_now))
                .negativeText(R.string.next_time)
                .positiveText(R.string.update)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // 点击升级版本，默认使用浏览器下载apk
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The URL goes to ACTION_VIEW, so the app that handles it, usually a
                        // browser, downloads the package.
                        Uri content_url = Uri.parse(newUpdate.installUrl);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * toast.
     */
    private long firstTime; // 第一次点击返回的时间

    /**
     * 首页双击退出程序
     */
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: a press at t records t; a press at t+1500 exits, while a press at t+2500 shows
        // the toast again and records t+2500.
        if (secondTime - firstTime > 2000) {
            ToastUtil.show("再按一次退出程序");
            firstTime = secondTime;
        } else {
            System.exit(0);
        }
    }

    /**
     * 用户信息回调数据
     */
    @Override
    public void onResponse(LResponse response) {
        // Checks run in order: 401 opens login with isReLogin, 0 shows a generic server error, any
        // status other than 200 or 201 goes to serverErr, and a body not starting with "[" or "{"
        // is also treated as a server error.
        if (response.responseCode == 401) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("isReLogin", true));
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != HttpURLConnection.HTTP_OK && response.responseCode != HttpURLConnection.HTTP_CREATED) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (response.requestCode) {
                case API_PROFILE:
                    try {
                        // A body that starts with "[", or one with no "user" field, throws
                        // JSONException here. That is caught below, so currentUser keeps its old
                        // value.
                        JSONObject userObject = new JSONObject(response.body);
                        // The "user" field is read as a string and parsed with Gson, replacing the
                        // static user that the login checks in selectPage read.
                        MyApplication.currentUser = new Gson().fromJson(userObject.getString("user"), User.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
