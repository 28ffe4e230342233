// Stands in for the payment activity of the Ping++ SDK (not served): runs one charge and answers its caller.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pingplusplus.android.a.e;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wap channel's charge (channel ending in "_wap") opens its payment page in a web view, which
 * can only be left unpaid ("cancel"). Channels that need a wallet app ("wx", "alipay", ...) answer
 * "fail", as no such app is here.
 */
public class PaymentActivity extends Activity {

    static final String EXTRA_CHARGE = "charge";
    private static final int REQUEST_CODE_IMAGE = 2;

    private p payment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Pingpp.testResult != null) {
            finishPayment(Pingpp.testResult, "", "");
            return;
        }
        JSONObject charge;
        try {
            charge = new JSONObject(getIntent().getStringExtra(EXTRA_CHARGE));
        } catch (JSONException | NullPointerException e) {
            finishPayment("fail", "invalid_charge", "the charge is no JSON object");
            return;
        }
        String channel = charge.optString("channel");
        if (channel.endsWith("_wap")) {
            payment = new e(this, charge);
            setContentView(payment.a);
            payment.start();
        } else {
            finishPayment("fail", "channel_unavailable", "no " + channel + " app on this device");
        }
    }

    /**
     * Answers the caller and closes.
     */
    public void finishPayment(String payResult, String errorMsg, String extraMsg) {
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", extraMsg);
        setResult("success".equals(payResult) ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishPayment("cancel", "user_cancelled", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 网页选图片的结果, 没有选时为 null
        if (requestCode == REQUEST_CODE_IMAGE && payment != null && payment.l != null) {
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            payment.l.onReceiveValue(uri == null ? null : new Uri[]{uri});
            payment.l = null;
        }
    }
}
