/*
 * Shows the settings screen: the user header, the cache size, the app version, and entries for
 * VIP, profile, notifications, invitations, feedback, cache cleaning and logout. The user comes
 * from the intent, or else from the application's current user. Feedback and logout are sent as
 * POST requests through one LRequestTool, with this activity as its listener. The replies come
 * back to onResponse, which tells them apart by request code. Logout clears local state only after
 * the server replies with success.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.net.NetConstant;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.TextUtil;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends AppCompatActivity implements OnResponseListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgCircleAvatar)
    CircleImageView imgCircleAvatar;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvClass)
    TextView tvClass;
    @BindView(R.id.flMyVIP)
    FrameLayout flMyVIP;
    @BindView(R.id.viewDiv)
    View viewDiv;
    @BindView(R.id.tvBufferSize)
    TextView tvBufferSize;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvLoginOut)
    TextView tvLoginOut;
    @BindView(R.id.flCleanBuffer)
    FrameLayout flCleanBuffer;

    /**
     * Request codes passed to doPost; onResponse switches on them to tell the two replies apart.
     */
    private final int API_LOGIN_OUT = 1, API_ADVISE = 2;
    /**
     * Created with this activity, so every reply from it arrives in onResponse.
     */
    private LRequestTool requestTool = new LRequestTool(this);
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (User) getIntent().getSerializableExtra("user");
        // 个人资料还没有加载完成时使用当前登录用户
        if (user == null) {
            // Either source may still be null, which is why the header is filled only under a null
            // check below.
            user = MyApplication.currentUser;
        }
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        if (user != null) {
            Glide.with(MyApplication.context()).load(user.avatar).into(imgCircleAvatar);
            tvUserName.setText(user.name);
            tvClass.setText(user.grade_team_classes);
        }
        try {
            // The version name is read from the package manager; if the package lookup fails, the
            // label keeps its layout text.
            tvVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        showBufferSize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 缓存大小
    private void showBufferSize() {
        // The cache directory's total byte count is turned into a readable size, e.g. 1536 bytes
        // becomes about "1.5 KB".
        tvBufferSize.setText(Formatter.formatFileSize(this, getFileSize(getCacheDir())));
    }

    /**
     * Adds up file lengths recursively. A file returns its own length; a directory sums its
     * children. When listFiles returns null, for example on an unreadable directory, it counts as
     * 0.
     */
    private long getFileSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything below dir depth-first, emptying each subdirectory before deleting it,
     * because a non-empty directory cannot be deleted. dir itself is left in place.
     */
    private void deleteFiles(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFiles(child);
                }
                // The result of delete is not checked, so a file that fails to delete still counts
                // in the next size reading.
                child.delete();
            }
        }
    }

    @OnClick(R.id.flMyVIP)
    protected void goToMyVip() {
        // 家长给孩子充值会员
        if (MyApplication.currentUser.role.name.equals("parent")) {
            // Parents go to the payment screen with no extras; everyone else goes to the VIP
            // screen with the shown user.
            startActivity(new Intent(this, PayMoneyActivity.class));
            return;
        }
        Intent intent = new Intent(this, VipActivity.class);
        // The user passed on is the one shown here, which may be the intent user and not the
        // logged-in one.
        intent.putExtra("user", user);
        startActivity(intent);
    }

    @OnClick(R.id.lnUserInfo)
    protected void goToMyInfo() {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    @OnClick(R.id.flNotify)
    protected void flNotify() {
        startActivity(new Intent(this, NotifyActivity.class));
    }

    @OnClick(R.id.flRecommend)
    protected void flRecommend() {
        Intent intent = new Intent(this, InviteActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    @OnClick(R.id.flFeedback)
    protected void flFeedback() {
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title(R.string.feedback)
                .input(getString(R.string.hint_feedback), null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // The check uses trimmed text, but the untrimmed input is what gets sent.
                        if (TextUtil.isEmpty(input.toString().trim())) {
                            ToastUtil.show(R.string.toast_no_text);
                        } else {
                            DefaultParam param = new DefaultParam();
                            param.put("content", input.toString());
                            // The request runs asynchronously, and its success toast is shown from
                            // onResponse under API_ADVISE.
                            requestTool.doPost(NetConstant.API_ADVISE, param, API_ADVISE);
                        }
                    }
                })
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.determine)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .show();
    }

    @OnClick(R.id.flCleanBuffer)
    protected void flCleanBuffer() {
        deleteFiles(getCacheDir());
        // The size is measured again after deletion, so the label shows whatever could not be
        // removed.
        showBufferSize();
        ToastUtil.show(R.string.toast_clean_success);
    }

    @OnClick(R.id.tvLoginOut)
    protected void tvLoginOut() {
        // Sends an empty logout request; local logout happens only in onResponse when the reply is
        // 200 or 201.
        requestTool.doPost(NetConstant.API_LOGIN_OUT, new DefaultParam(), API_LOGIN_OUT);
    }

    // 退出登录：清除当前用户，回到主界面
    private void loginOut() {
        MyApplication.currentUser = null;
        // Removes the stored preference under key "UB64" along with the in-memory user, so both
        // are cleared.
        Lutil.preferences.edit().remove("UB64").apply();
        JPushInterface.stopPush(this);
        Intent intent = new Intent(this, MainActivity2.class);
        // With CLEAR_TOP, the activities above an existing main screen are removed from the back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResponse(LResponse response) {
        // Status 401 opens the login screen in re-login mode. A code of 0 shows the generic
        // server-error toast. 200 and 201 are handled per request code, and every other status
        // goes to ToastUtil.serverErr.
        if (response.responseCode == 401) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("isReLogin", true));
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode == 200 || response.responseCode == 201) {
            switch (response.requestCode) {
                case API_LOGIN_OUT:
                    loginOut();
                    break;
                case API_ADVISE:
                    ToastUtil.show(R.string.toast_feedback_success);
                    break;
            }
        } else {
            ToastUtil.serverErr(response);
        }
    }
}
