/*
 * Hosts a bottom tab bar of five image buttons over one content container and swaps six root
 * fragments in it. A tap goes through onClick to selectPage, which resets every tab icon,
 * highlights the chosen one and calls showFragment with an index from 0 to 5. The Space, Message
 * and My tabs need a logged-in MyApplication.currentUser and otherwise open LoginActivity.
 * showFragment keeps each fragment alive once created: it hides all of them, then shows or adds
 * the target in one transaction, tagged by class name so onCreate can find them again after
 * recreation. onCreate also starts a FirUpdate check whose onUpdate callback shows an update
 * dialog.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Update;
import com.zenvevex.android.fragment.ChildSayFragment;
import com.zenvevex.android.fragment.CircleFragment;
import com.zenvevex.android.fragment.MainFragment;
import com.zenvevex.android.fragment.MessageFragment;
import com.zenvevex.android.fragment.StudentFragment;
import com.zenvevex.android.fragment.TeacherFragment;
import com.zenvevex.android.utils.FirUpdate;
import com.umeng.analytics.MobclickAgent;

/**
 * 不需要
 */
@Deprecated
public class MainActivity
        extends AppCompatActivity
        implements FirUpdate.UpdateListener {
    /**
     * Filled by ButterKnife.bind in onCreate; selectPage writes to all five, so binding has to
     * happen before the first tab is selected.
     */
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
     * Each fragment stays null until it is first shown or found again by tag. Null means "not yet
     * added", which is how hideAllFragment decides what to hide and showFragment decides between
     * show and add.
     */
    private CircleFragment circleFragment;
    private ChildSayFragment childSayFragment;
    private MainFragment mainFragment;
    private MessageFragment messageFragment;
    private StudentFragment studentFragment;
    private TeacherFragment teacherFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read here but the dialog is only shown at the end of onCreate, after the
        // default tab and the update check are set up.
        String JPushMessage = getIntent().getStringExtra("JPush");
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Stored in a field because showFragment opens a new transaction from it on every tab
        // switch.
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has restored the fragments, so pick them up again.
        circleFragment = (CircleFragment) fragmentManager.findFragmentByTag(CircleFragment.class.getName());
        childSayFragment = (ChildSayFragment) fragmentManager.findFragmentByTag(ChildSayFragment.class.getName());
        mainFragment = (MainFragment) fragmentManager.findFragmentByTag(MainFragment.class.getName());
        messageFragment = (MessageFragment) fragmentManager.findFragmentByTag(MessageFragment.class.getName());
        studentFragment = (StudentFragment) fragmentManager.findFragmentByTag(StudentFragment.class.getName());
        teacherFragment = (TeacherFragment) fragmentManager.findFragmentByTag(TeacherFragment.class.getName());
        // Runs after the tag lookups, so after recreation a restored MainFragment is shown again
        // rather than a second copy being added.
        selectPage(R.id.ivTabMain); // 默认是加载曲库
        // 版本提醒
        FirUpdate firUpdate = new FirUpdate(this);
        // The activity passes itself as the UpdateListener, so a newer version arrives later
        // through onUpdate.
        firUpdate.checkUpdate(this);

        // Only a launch intent carrying the "JPush" string extra produces the notice dialog;
        // without it nothing is shown.
        if (JPushMessage != null) {
            showJPushDialog(JPushMessage);
        }
    }


    /**
     * 通知
     */
    private void showJPushDialog(String content) {
        // A notice with only a cancel button, so dismissing it is the only action.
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
        // Every bound tab id goes through selectPage, which is also the entry point used by
        // onCreate.
        selectPage(view.getId());
    }

    //用来选择tab布局的函数
    private void selectPage(@IdRes int id) {
        // All icons are reset before the switch. For a login-gated tab with no user, this leaves
        // no tab highlighted while the previous fragment stays on screen and LoginActivity opens.
        ivTabSpace.setImageResource(R.mipmap.ic_space);// 空间设置背景
        ivTabChildSay.setImageResource(R.mipmap.ic_child_say);// 点子秀
        ivTabMain.setImageResource(R.mipmap.ic_main); // 曲库
        ivTabMessage.setImageResource(R.mipmap.ic_message);// 消息
        ivTabMy.setImageResource(R.mipmap.ic_my); // 我
        switch (id) {
            case R.id.ivTabSpace:
                // Space, Message and My check the same static currentUser; Main and ChildSay are
                // shown without login.
                if (MyApplication.currentUser == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    ivTabSpace.setImageResource(R.mipmap.ic_space_select);
                    showFragment(0);
                }
                break;
            case R.id.ivTabChildSay:
                ivTabChildSay.setImageResource(R.mipmap.ic_childsay_select);
                showFragment(1);
                break;
            case R.id.ivTabMain:
                ivTabMain.setImageResource(R.mipmap.ic_main_select);
                showFragment(2);
                break;
            case R.id.ivTabMessage:
                if (MyApplication.currentUser == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    ivTabMessage.setImageResource(R.mipmap.ic_message_select);
                    showFragment(3);
                }
                break;
            case R.id.ivTabMy:
                if (MyApplication.currentUser == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    ivTabMy.setImageResource(R.mipmap.ic_my_select);
                    // Any role name other than exactly "student" selects the teacher page (index
                    // 5).
                    if (MyApplication.currentUser.role.name.equals("student")) {
                        showFragment(4);// student
                    } else {
                        showFragment(5);// teacher
                    }
                }
                break;
        }
    }

    /**
     * 用一个函数来管理fragment消耗资源，隐藏不需要的widget,只显示需要的
     *
     * @param index 0,1,2,3,4,5分别对应根目录下的六个fragment
     */
    public void showFragment(int index) {
        // All hides plus the one show or add go into a single transaction, so the switch is
        // applied at once on commit.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // 隐藏所有的fragment
        hideAllFragment(ft);
        // An index outside 0–5 matches no case; every fragment is then hidden and the container
        // shows nothing.
        switch (index) {
            case 0: // 空间根目录
                if (circleFragment != null) {
                    ft.show(circleFragment);
                } else {
                    // Created only on first use and tagged with the class name, the same tag
                    // onCreate looks up after recreation.
                    circleFragment = new CircleFragment();
                    ft.add(R.id.flContent, circleFragment, CircleFragment.class.getName());
                }
                break;
            case 1:// 点子秀根目录
                if (childSayFragment != null) {
                    ft.show(childSayFragment);
                } else {
                    childSayFragment = new ChildSayFragment();
                    ft.add(R.id.flContent, childSayFragment, ChildSayFragment.class.getName());
                }
                break;
            case 2:// 曲库根目录
                if (mainFragment != null) {
                    ft.show(mainFragment);
                } else {
                    mainFragment = new MainFragment();
                    ft.add(R.id.flContent, mainFragment, MainFragment.class.getName());
                }
                break;
            case 3:// 消息根目录
                if (messageFragment != null) {
                    ft.show(messageFragment);
                } else {
                    messageFragment = new MessageFragment();
                    ft.add(R.id.flContent, messageFragment, MessageFragment.class.getName());
                }
                break;
            case 4:// 我根目录－Student
                if (studentFragment != null) {
                    ft.show(studentFragment);
                } else {
                    studentFragment = new StudentFragment();
                    ft.add(R.id.flContent, studentFragment, StudentFragment.class.getName());
                }
                break;
            case 5: // 我根目录－Teacher
                if (teacherFragment != null) {
                    ft.show(teacherFragment);
                } else {
                    teacherFragment = new TeacherFragment();
                    ft.add(R.id.flContent, teacherFragment, TeacherFragment.class.getName());
                }
                break;
        }
        // Committed even when only hides were added, so the hidden state is always applied.
        ft.commit();
    }

    // 隐藏所有的fragment
    public void hideAllFragment(FragmentTransaction ft) {
        // A null check per field skips fragments that were never added, since they cannot be
        // hidden.
        if (circleFragment != null) ft.hide(circleFragment);
        if (childSayFragment != null) ft.hide(childSayFragment);
        if (mainFragment != null) ft.hide(mainFragment);
        if (messageFragment != null) ft.hide(messageFragment);
        if (studentFragment != null) ft.hide(studentFragment);
        if (teacherFragment != null) ft.hide(teacherFragment);
    }

    // 重写onResume 和 onPause使用umeng统计每一页的时间
    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent is paired with the lifecycle: onResume here and onPause below bracket the
        // time this screen is visible.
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
        // Posts to the UI thread so the dialog is built there whatever thread FirUpdate calls back
        // on.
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
        // With an empty changelog the body is just the update_now text; otherwise it is the
        // changelog, a newline, then update_now.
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
                        // installUrl is handed to ACTION_VIEW, so whichever app handles that URI
                        // (usually a browser) does the download.
                        Uri content_url = Uri.parse(newUpdate.installUrl);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * 我的页面滚动时，状态栏随顶部图片的滚出逐渐变为主题色
     */
    public void changeToolBarColor(int scrollY, int height) {
        // Maps scroll to an alpha of 0–255. For example, scrollY 150 with height 300 gives
        // 150*255/300 = 127. A negative scrollY counts as 0, scrolling past height is capped at
        // 255, and a height of 0 or less gives 255 at once.
        int alpha = height <= 0 ? 255 : Math.min(255, Math.max(0, scrollY) * 255 / height);
        // Only the alpha changes; the RGB channels always come from colorPrimary.
        getWindow().setStatusBarColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(this, R.color.colorPrimary), alpha));
    }
}
