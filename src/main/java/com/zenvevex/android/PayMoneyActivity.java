/*
 * Lets the user pick a child, an amount and a payment channel, asks the server for a charge, and
 * hands that charge to Pingpp to finish the payment. onCreate binds the views and starts the
 * child-list GET, and onResponse fills the grid with the parsed users. Tapping an amount row sets
 * payType, tapping a grid item sets user, and the confirm button opens a dialog whose pay button
 * posts the channel, amount, client IP and user id. Both requests share one LRequestTool and are
 * told apart in onResponse by request code.
 */
package com.zenvevex.android;

import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.WorkClassAdapter;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.utils.HostIpUtils;
import com.zenvevex.android.view.UnScrollGrid;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PayMoneyActivity extends AppCompatActivity implements OnResponseListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.gvChild) UnScrollGrid gvChild;
    @BindView(R.id.lnTenMoney) LinearLayout lnTenMoney;
    @BindView(R.id.lnHundredMoney) LinearLayout lnHundredMoney;
    @BindView(R.id.tvConfirmPay) TextView tvConfirmPay;

    private Dialog loadingDialog;
    /**
     * Built with this activity as listener, so every finished request comes back through
     * onResponse with the code passed to doGet or doPost.
     */
    private LRequestTool requestTool = new LRequestTool(this);
    /**
     * Request codes that onResponse switches on: API_CHILD for the child list, API_PAY for the
     * charge.
     */
    private final int API_CHILD = 1;
    private final int API_PAY = 2;
    private List<User> results;
    private WorkClassAdapter adapter;
    /**
     * Set to true when the matching row is tapped and never cleared; selectPayType reads them only
     * to decide whether to restore the other row's background.
     */
    private boolean isSelectTen;
    private boolean isSelectHundred;
    /**
     * Null until an amount row is tapped, then "ten" or "hundred"; onClick maps it to amount 10 or
     * 100.
     */
    private String payType;
    /**
     * The child picked in the grid; confirm will not open the pay dialog while this is null.
     */
    private User user;
    private MaterialDialog payDialog;
    private CheckBox cbWechat;
    private CheckBox cbAlipay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        getChildrenData();
    }

    private void getChildrenData() {
        // One dialog is reused across calls. Because it is not cancelable, the back button cannot
        // close it; it is dismissed when the child-list request answers.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.AppTheme_Dialog);
        }
        loadingDialog.setContentView(R.layout.dialog_upload);
        ((TextView) loadingDialog.findViewById(R.id.tvProgress))
                .setText(R.string.loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        requestTool.doGet("https://app.example/api/v1/users/children", new DefaultParam(), API_CHILD);
    }

    @OnClick({R.id.tvConfirmPay, R.id.lnTenMoney, R.id.lnHundredMoney})
    protected void selectPayType(View v) {
        // One handler serves all three bound views, so the view id picks the action.
        switch (v.getId()) {
            case R.id.lnTenMoney:
                // Switching from hundred to ten restores the hundred row's normal background, so
                // only one row looks selected.
                if (isSelectHundred) {
                    lnHundredMoney.setBackgroundResource(R.drawable.bg_feeling);
                }
                isSelectTen = true;
                payType = "ten";
                lnTenMoney.setBackgroundResource(R.mipmap.ic_select_class);
                break;
            case R.id.lnHundredMoney:
                if (isSelectTen) {
                    lnTenMoney.setBackgroundResource(R.drawable.bg_feeling);
                }
                isSelectHundred = true;
                payType = "hundred";
                lnHundredMoney.setBackgroundResource(R.mipmap.ic_select_class);
                break;
            case R.id.tvConfirmPay:
                if (user == null) {
                    ToastUtil.show(R.string.toast_no_select_child);
                    return;
                }
                if (payType == null) {
                    ToastUtil.show(R.string.toast_pay_type);
                    return;
                }
                // payType can only be "ten" or "hundred" here, so one case opens the dialog with
                // the matching amount label.
                switch (payType) {
                    case "ten":
                        createPayDialog(getString(R.string.money_ten));
                        break;
                    case "hundred":
                        createPayDialog(getString(R.string.money_hundred));
                        break;
                }
                break;
        }
    }

    /**
     * Builds a new dialog on every confirm and reassigns cbWechat and cbAlipay to its checkboxes,
     * so onClick and onCheckedChanged read the boxes of the latest dialog.
     */
    private void createPayDialog(String money) {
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
        // Listeners are attached after show; this activity handles both the checkbox changes and
        // the pay button click.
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
    public void onResponse(LResponse response) {
        // Only the child-list request shows loadingDialog, so only its reply dismisses it,
        // whatever the status.
        if (response.requestCode == API_CHILD && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // 401 opens LoginActivity with isReLogin set, 0 shows the generic server error toast, and
        // any status other than 200 or 201 goes to ToastUtil.serverErr.
        if (response.responseCode == 401) {
            startActivity(new Intent(this,LoginActivity.class).putExtra("isReLogin", true));
            return;
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
            return;
        } else if (response.responseCode != 200
                && response.responseCode != 201) {
            ToastUtil.serverErr(response);
            return;
        }
        // Only a body that starts as a JSON array or object is parsed; anything else gets the
        // generic error toast.
        if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
            ToastUtil.show(R.string.toast_server_err);
            return;
        }
        switch (response.requestCode) {
            case API_CHILD:
                // The child list must be a JSON array because it is parsed as List<User>.
                if (!response.body.startsWith("[")) { ToastUtil.show(R.string.toast_server_err); break; }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                results = new Gson().fromJson(
                    response.body,
                    new TypeToken<List<User>>(){}.getType()
                );
                // The adapter is set only while the bound grid exists; results is stored either
                // way, and selectChild reads it by position.
                if (gvChild != null) {
                    adapter = new WorkClassAdapter(results);
                    adapter.setPay(true);
                    gvChild.setAdapter(adapter);
                }
                break;
            case API_PAY:
                // For API_PAY the whole response body goes to Pingpp as the charge, and Pingpp
                // reports the outcome back through onActivityResult.
                Pingpp.createPayment(PayMoneyActivity.this, response.body);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // The pay_result string is what the user sees, shown as a toast.
            String result = data.getExtras().getString("pay_result");
            data.getExtras().getString("error_msg");
            data.getExtras().getString("extra_msg");
            ToastUtil.show(result);
        }
    }

    @OnItemClick({R.id.gvChild})
    protected void selectChild(int position) {
        // position indexes the same results list that the adapter was built from.
        user = results.get(position);
        adapter.changeState(position);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless a channel box is checked, and the dialog then stays open.
        if (cbWechat.isChecked() || cbAlipay.isChecked()) {
            DefaultParam param = new DefaultParam();
            // WeChat wins the check, but onCheckedChanged keeps at most one box checked.
            if (cbWechat.isChecked()) {
                param.put("channel", "wx");
            } else {
                param.put("channel", "alipay");
            }
            // Any payType other than "ten" sends 100; for example "hundred" gives amount 100.
            if (payType.equals("ten")) {
                param.put("amount", 10);
            } else {
                param.put("amount", 100);
            }
            // The device IP from HostIpUtils and the chosen child's id are sent with the charge
            // request.
            param.put("client_ip", HostIpUtils.getHostIP());
            param.put("target_user_id", user.id);
            requestTool.doPost("https://app.example/api/v1/pay/pay", param, API_PAY);
            // The dialog closes as soon as the request is sent, before the server answers.
            if (payDialog != null && payDialog.isShowing()) {
                payDialog.dismiss();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Makes the two boxes act like radio buttons; setChecked with a box's current state fires
        // no callback, which is what ends the nested calls below.
        switch (buttonView.getId()){
            case R.id.cbWechat:
                // Example: checking WeChat while Alipay is on clears Alipay, which calls this
                // method for cbAlipay and clears WeChat as well; the isChecked branch below then
                // checks WeChat again, leaving WeChat on and Alipay off.
                if (cbAlipay.isChecked()) {
                    cbAlipay.setChecked(false);
                }
                if (isChecked) {
                    cbWechat.setChecked(true);
                } else {
                    cbWechat.setChecked(false);
                }
                break;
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
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired: onResume starts it and onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
