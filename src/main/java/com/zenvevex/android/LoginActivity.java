/*
 * Shows a login screen of two pages in a ViewPager, supplied by LoginPageAdapter, with phone and
 * password tab labels above it. The tab highlight is kept in step with the pager whether the user
 * swipes or taps a label, since both end in pageChange. When started with isReLogin set, as
 * JoinActivity does after a 401 reply, it shows a timeout toast, clears the in-memory user and
 * removes the "UB64" preference before showing the pages.
 */
package com.zenvevex.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.gyf.barlibrary.ImmersionBar;
import com.zenvevex.android.adapter.LoginPageAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.imgPhoneIndicator)
    ImageView imgPhoneIndicator;
    @BindView(R.id.tvPhoneIndicator)
    TextView tvPhoneIndicator;
    @BindView(R.id.imgPasswordIndicator)
    ImageView imgPasswordIndicator;
    @BindView(R.id.tvPasswordIndicator)
    TextView tvPasswordIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.flBack)
    FrameLayout flBack;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         boolean isReLogin = getIntent().getBooleanExtra("isReLogin",false);
        // The immersion bar set up here before the layout is inflated is released in onDestroy.
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        if(isReLogin){
            ToastUtil.show(R.string.toast_login_timeout);
            MyApplication.currentUser=null;
            // apply commits the removal in the background; currentUser is already null, so code in
            // this process sees the user as signed out at once.
            Lutil.preferences.edit().remove("UB64").apply();
        }
        viewPager.setAdapter(new LoginPageAdapter(getSupportFragmentManager()));
    }

    @OnPageChange(R.id.viewPager)
    protected void pageChange(int index) {
        // Page 0 is the phone login and page 1 the password login. The active tab shows its
        // indicator image and the darker text_333 color, and the other tab hides its image and
        // uses text_666.
        switch (index) {
            case 0:
                imgPasswordIndicator.setVisibility(View.GONE);
                tvPasswordIndicator.setTextColor(ContextCompat.getColor(this, R.color.text_666));
                imgPhoneIndicator.setVisibility(View.VISIBLE);
                tvPhoneIndicator.setTextColor(ContextCompat.getColor(this, R.color.text_333));
                break;
            case 1:
                imgPasswordIndicator.setVisibility(View.VISIBLE);
                tvPasswordIndicator.setTextColor(ContextCompat.getColor(this, R.color.text_333));
                imgPhoneIndicator.setVisibility(View.GONE);
                tvPhoneIndicator.setTextColor(ContextCompat.getColor(this, R.color.text_666));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tvPasswordIndicator, R.id.tvPhoneIndicator})
    protected void selectPage(View v) {
        switch (v.getId()) {
            case R.id.tvPasswordIndicator:
                // The highlight is set directly as well as through setCurrentItem, because
                // selecting the page already shown raises no page-selected event; otherwise
                // pageChange simply runs twice with the same index.
                pageChange(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tvPhoneIndicator:
                pageChange(0);
                viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
    @OnClick(R.id.flBack)
    protected void finishLogin() {
        finish();
    }
}
