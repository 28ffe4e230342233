/*
 * The VIP membership screen. It shows the user passed in the intent with a VIP badge and expiry
 * date, or a not-VIP state. The two price buttons store `payType` and open a dialog with two
 * checkboxes, of which at most one stays checked. Pay posts a charge request with channel, amount,
 * client IP and current user id. A 2xx JSON reply is handed to `Pingpp.createPayment`, whose
 * result returns in `onActivityResult`. On success the global user is marked VIP and the screen
 * finishes with `RESULT_OK`.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DateUtil;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.utils.HostIpUtils;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class VipActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnResponseListener {

    /**
     * Request code sent with the pay request and matched in `onResponse`.
     */
    private final int API_PAY = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.ivMember)
    ImageView ivMember;
    @BindView(R.id.tvTime)
    TextView tvTime;

    /**
     * Reassigned by each `showPayDialog`; `onClick` reads the checkboxes of the latest dialog.
     */
    private MaterialDialog payDialog;
    private CheckBox cbWechat;
    private CheckBox cbAlipay;

    /**
     * Either "10" or "100", set before the dialog opens and mapped to `amount` in `onClick`.
     */
    private String payType;
    private LRequestTool requestTool = new LRequestTool(this);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The `user` extra must be present, since its fields are read directly below.
        User user = (User) getIntent().getSerializableExtra("user");
        setContentView(R.layout.activity_vip);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        Glide.with(this).load(user.avatar).into(ivAvatar);
        tvUserName.setText(user.name);
        if (user.vip) {
            ivMember.setImageResource(R.mipmap.ic_vip);
            // The expiry time is shown as year-month-day, for example 2-digit month and day after
            // a 4-digit year.
            tvTime.setText(DateUtil.getDateToString("yyyy-MM-dd", user.expire_time));
        } else {
            ivMember.setImageResource(R.mipmap.ic_not_vip);
            tvTime.setText(R.string.not_vip);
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

    @OnClick(R.id.tvTenYuan)
    protected void payTenMoney() {
        payType = "10";
        showPayDialog(getString(R.string.money_ten));
    }

    @OnClick(R.id.tvHundredYuan)
    protected void payHundredMoney() {
        payType = "100";
        showPayDialog(getString(R.string.money_hundred));
    }

    private void showPayDialog(String money) {
        // A new dialog is built per tap. Passing `true` wraps the custom layout in a scroll view,
        // and its views are looked up from the built dialog.
        payDialog = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .customView(R.layout.dialog_pay, true)
                .build();
        TextView tvMoney = (TextView) payDialog.findViewById(R.id.dialog_pay_tvMoney);
        tvMoney.setText(money);
        TextView tvPay = (TextView) payDialog.findViewById(R.id.dialog_pay_tvPay);
        cbWechat = (CheckBox) payDialog.findViewById(R.id.cbWechat);
        cbAlipay = (CheckBox) payDialog.findViewById(R.id.cbAlipay);
        payDialog.show();

        cbWechat.setOnCheckedChangeListener(this);
        cbAlipay.setOnCheckedChangeListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // A tap with neither box checked does nothing, and the dialog stays open.
        if (cbWechat.isChecked() || cbAlipay.isChecked()) {
            if (payDialog != null && payDialog.isShowing()) {
                payDialog.dismiss();
            }

            DefaultParam params = new DefaultParam();

            if (cbWechat.isChecked()) {
                params.put("channel", "wx");
            } else {
                params.put("channel", "alipay");
            }
            // Any `payType` other than "10" is charged as 100.
            if (payType.equals("10")) {
                params.put("amount", 10);
            } else {
                params.put("amount", 100);
            }
            params.put("client_ip", HostIpUtils.getHostIP());
            // The charge targets the globally stored current user, not the `user` extra.
            params.put("target_user_id", MyApplication.currentUser.id);
            requestTool.doPost("https://server.example/api/v1/pay/pay", params, API_PAY);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checking one box clears the other. That clearing fires this listener again for the other
        // box, so the final `setChecked` call restores this box to the state the user chose.
        switch (compoundButton.getId()) {
            case R.id.cbAlipay:
                if (cbWechat.isChecked()) {
                    cbWechat.setChecked(false);
                }
                if (isChecked) {
                    cbAlipay.setChecked(true);
                } else {
                    cbAlipay.setChecked(false);
                }
                break;
            case R.id.cbWechat:
                if (cbAlipay.isChecked()) {
                    cbAlipay.setChecked(false);
                }
                if (isChecked) {
                    cbWechat.setChecked(true);
                } else {
                    cbWechat.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onResponse(LResponse response) {
        if (response.responseCode == 401) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("isReLogin", true));
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode == 200 || response.responseCode == 201) {
            // Only a body starting with `[` or `{` is treated as JSON and passed to the payment
            // SDK; anything else shows a server-error toast.
            if (response.body.startsWith("[") || response.body.startsWith("{")) {
                switch (response.requestCode) {
                    case API_PAY:
                        Pingpp.createPayment(this, response.body);
                        break;
                }
            } else {
                ToastUtil.show(R.string.toast_server_err);
            }
        } else {
            // Any other status code is reported through `ToastUtil.serverErr`.
            ToastUtil.serverErr(response);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // The payment screen returns its outcome in the `pay_result` extra.
            String result = data.getExtras().getString("pay_result");
            if (result != null) {
                if (result.equals("success")) {
                    // Updating the shared user object lets other screens see VIP status without
                    // refetching.
                    if (!MyApplication.currentUser.vip) {
                        MyApplication.currentUser.vip = true;
                    }
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                data.getExtras().getString("error_msg"); // 错误信息
                data.getExtras().getString("extra_msg"); // 额外信息
                // `finish` does not stop this method, so the raw result string is toasted on
                // success too.
                ToastUtil.show(result);
            }
        }
    }
}
