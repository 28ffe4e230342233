/*
 * Shows the invite rules, the totals earned from invites, and a month-by-month detail list for the
 * User passed in the "user" extra, and offers a share sheet with the invite link. A role name of
 * "teacher" picks the cash endpoints and wording; any other role uses the credit endpoints, and
 * "parent" also changes the rule texts and hides some views. onCreate sends the totals request
 * (API_DATA) and the month-list request (API_MONTH). The month reply triggers a detail request
 * (API_MONEY) for the first month, and choosing a month in DatePopupWindow sends the same request.
 * Every reply arrives in onResponse, which switches on the request code.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.CashBackAdapter;
import com.zenvevex.android.entity.CashBack;
import com.zenvevex.android.entity.CashBackDetail;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.view.DatePopupWindow;
import com.zenvevex.android.view.SpannableClickable;
import com.normedex.quicksharesdk.ShareTool;
import com.normedex.quicksharesdk.entity.Shareable;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

/**
 * 邀请好友
 */
public class InviteActivity extends AppCompatActivity implements OnResponseListener,DatePopupWindow.DateStringListener{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvInviteRule1)
    TextView tvInviteRule1;
    @BindView(R.id.tvInviteRule2)
    TextView tvInviteRule2;
    @BindView(R.id.tvInviteNow)
    TextView tvInviteNow;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.tvIncomeCount)
    TextView tvIncomeCount;
    @BindView(R.id.tvPersonCount)
    TextView tvPersonCount;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvDetailCount)
    TextView tvDetailCount;
    @BindView(R.id.lnDate)
    LinearLayout lnDate;
    @BindView(R.id.flScore)
    FrameLayout flScore;
    @BindView(R.id.tvInviteCondition)
    TextView tvInviteCondition;
    @BindView(R.id.imgAlbum)
    ImageView imgAlbum;
    @BindView(R.id.tvInviteConditionContent)
    TextView tvInviteConditionContent;

    /**
     * Required. Without it the screen closes in onCreate. Its role.name is read by nearly every
     * method, so role must be present.
     */
    private User user;
    private LRequestTool requestTool = new LRequestTool(this);
    private final int API_DATA = 1;
    private final int API_MONTH = 2;
    private final int API_MONEY = 3;
    private DatePopupWindow popupWindow;
    /**
     * Null until the API_MONTH reply arrives, so tapping lnDate does nothing before then. Each
     * entry is split on "-" into a year and a month.
     */
    private List<String> months;
    /**
     * Built in inviteNow and read by the share branches of onOptionsItemSelected.
     */
    private Shareable shareable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (User) getIntent().getSerializableExtra("user");
        // Finishes before setContentView, so no views are bound and no requests are sent.
        if(user == null){
            finish();
            return;
        }
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab != null) ab.setDisplayHomeAsUpEnabled(true);
        // The popup is anchored to lnDate. selectStringAt checks lastAnchor against that id.
        popupWindow = new DatePopupWindow(this,lnDate);
        popupWindow.setDateStringListener(this);
        initViews();
        // The two requests are independent, and their replies may arrive in either order.
        getMoneyAndPersonData();
        getMonthData();
    }

    private void getMonthData() {
        // Teachers get one month-list endpoint; every other role gets the parent one.
        if(user.role.name.equals("teacher")) {
            requestTool.doGet("http://api.example/api/v1/users/time", new DefaultParam(), API_MONTH);
        }else{
            requestTool.doGet("http://api.example/api/v1/users/time_parent", new DefaultParam(), API_MONTH);
        }
    }

    private void getMoneyAndPersonData() {
        if(user.role.name.equals("teacher")) {
            requestTool.doGet("http://api.example/api/v1/users/cash_data", new DefaultParam(), API_DATA);
        }else{
            requestTool.doGet("http://api.example/api/v1/users/credit_data", new DefaultParam(), API_DATA);
        }
    }

    /**
     * The invite button background shows whether can_inviter is set. The placeholder date adds 1
     * to Calendar.MONTH because that field counts from 0, so a value of 2 is shown as 3, with no
     * leading zero.
     */
    private void initViews() {
        if(user.can_inviter){
            tvInviteNow.setBackgroundResource(R.drawable.bg_btn);
        } else {
            tvInviteNow.setBackgroundResource(R.drawable.bg_gray);
        }
        Calendar today = Calendar.getInstance();
        tvDate.setText(String.format("%s-%s", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1));
        // Only "parent" gets the plain rule strings and the score frame. All other roles get rule
        // texts with a coloured span appended.
        if(user.role.name.equals("parent")){
            flScore.setVisibility(View.VISIBLE);
            imgAlbum.setVisibility(View.GONE);
            tvInviteCondition.setVisibility(View.GONE);
            tvInviteConditionContent.setVisibility(View.GONE);
            tvInviteRule1.setText(R.string.invite_parent_rule1);

            tvInviteRule2.setText(R.string.invite_parent_rule2);
        }else {
            SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild(this, tvInviteRule1);
            simplifySpanBuild.appendNormalText(getResources().getString(R.string.student1))
                    .appendSpecialUnit(new SpecialTextUnit(getResources().getString(R.string.legumes1))
                            .setSpecialTextColor(Color.parseColor("#f13f4b")));
            tvInviteRule1.setText(simplifySpanBuild.build());

            SimplifySpanBuild simplifySpanBuild2 = new SimplifySpanBuild(this, tvInviteRule2);
            simplifySpanBuild2.appendNormalText(getResources().getString(R.string.student2))
                    .appendSpecialUnit(new SpecialTextUnit(getResources().getString(R.string.legumes2))
                            .setSpecialTextColor(Color.parseColor("#f13f4b")));
            tvInviteRule2.setText(simplifySpanBuild2.build());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share_qq:
                new ShareTool(new QQ(this),shareable).share();
                break;
            case R.id.action_share_qq_zone:
                new ShareTool(new QZone(this),shareable).share();
                break;
            case R.id.action_share_sina_weibo:
                new ShareTool(new SinaWeibo(this),shareable).share();
                break;
            case R.id.action_share_wechat:
                new ShareTool(new Wechat(this),shareable).share();
                break;
            case R.id.action_share_wechat_moment:
                new ShareTool(new WechatMoments(this),shareable).share();
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tvInviteNow)
    protected void inviteNow(){
        // Users without can_inviter get a toast and no sheet. Otherwise the sheet opens and
        // shareable is filled in the same click handler, before the user can tap any sheet item.
        if (!user.can_inviter) {
            ToastUtil.show(R.string.toast_fail_invite);
        }else {
            doShare();
            shareable = new Shareable();
            shareable.content = "缤纷童年，快乐成长！";
            shareable.imgFullUrl = "http://cdn.example/logo.png";
            shareable.title = "欢乐诵2.0 邀请有礼";
            shareable.url = user.invite_url;
        }
    }

    private void doShare() {
        // Builds a bottom sheet from menu_share and passes each chosen item to
        // onOptionsItemSelected.
        BottomSheet shareSheet = new BottomSheet.Builder(this)
                .title(R.string.share)
                .sheet(R.menu.menu_share)
                .listener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        onOptionsItemSelected(item);
                        return false;
                    }
                })
                .build();
        shareSheet.show();
    }

    @Override
    public void onResponse(LResponse response) {
        if (response.responseCode == 401) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
            return;
        }

        if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
            return;
        }

        if(response.responseCode != 200 && response.responseCode != 201) {
            ToastUtil.serverErr(response);
            return;
        }

        switch (response.requestCode){
            case API_DATA:
                // Teachers see cash_backs and the legumes wording; other roles see credit_back and
                // the score wording. The detail line is built by formatText.
                CashBack cashBack = new Gson().fromJson(response.body,CashBack.class);
                if (cashBack != null) {
                    tvPersonCount.setText(getString(R.string.person, String.valueOf(cashBack.invites_count)));
                    if (user.role.name.equals("teacher")) {
                        tvIncomeCount.setText(getString(R.string.legumes, String.valueOf(cashBack.cash_backs)));
                    } else {
                        tvIncomeCount.setText(getString(R.string.score, String.valueOf(cashBack.credit_back)));
                    }
                    tvDetailCount.setText(formatText(cashBack));
                }
                break;
            case API_MONTH:
                // The first month is shown and its details are requested. An empty list requests
                // nothing, and tvDate keeps the current-month text from initViews.
                months = new Gson().fromJson(response.body,new TypeToken<List<String>>() {}.getType());
                if(months.size() != 0) {
                    tvDate.setText(months.get(0));//默认显示第一个月份
                    getMoneyDetail(months.get(0).split("-")[0], months.get(0).split("-")[1]);
                }
                break;
            case API_MONEY:
                CashBackDetail cashBackDetail = new Gson().fromJson(response.body,CashBackDetail.class);
                // The adapter is set only while the bound RecyclerView exists.
                if(rvContent != null){
                    rvContent.setAdapter(new CashBackAdapter(this,cashBackDetail.cash_managers,user));
                }
                break;
            default:
                break;
        }

    }

    @OnClick(R.id.lnDate)
    protected void getAllDate(View view){
        if(months != null) {
            popupWindow.setStrings(months);
            popupWindow.showAsDropDown(view);
        }
    }

    /**
     * Sends the year and month as "years" and "month", to the teacher or the credit endpoint
     * according to the role.
     */
    private void getMoneyDetail(String year, String month) {
        DefaultParam param = new DefaultParam();
        param.put("years",year);
        param.put("month",month);
        if(user.role.name.equals("teacher")) {
            requestTool.doGet("http://api.example/api/v1/users/cash_backs", param, API_MONEY);
        }else{
            requestTool.doGet("http://api.example/api/v1/users/credit_back", param, API_MONEY);
        }
    }

    /**
     * Wraps the total in a coloured span. For example, a teacher with cash_backs 12 gets the
     * teacher prefix, then "12" followed by the unit as one span, then ")".
     */
    private SpannableStringBuilder formatText(CashBack cashBack){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (user.role.name.equals("teacher")) {
            builder.append("园丁豆明细（");
            builder.append(setClickableSpan(cashBack.cash_backs + "园丁豆"));
        } else {
            builder.append("积分明细（");
            builder.append(setClickableSpan(cashBack.credit_back + "分"));
        }
        builder.append(")");
        return builder;
    }

    @NonNull
    private SpannableString setClickableSpan(String textStr) {
        SpannableString subjectSpanText = new SpannableString(textStr);
        subjectSpanText.setSpan(
                new SpannableClickable(Color.parseColor("#f13f4b")) {
                    /**
                     * 点击事件
                     */
                    @Override
                    public void onClick(View view) {

                    }
                }, 0, subjectSpanText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }

    @Override
    public void selectStringAt(DatePopupWindow popup, int index) {
        switch (popup.lastAnchor.getId()){
            case R.id.lnDate:
                tvDate.setText(months.get(index));
                getMoneyDetail(months.get(index).split("-")[0],months.get(index).split("-")[1]);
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
}
