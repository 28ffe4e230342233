// Stands in for com.pingplusplus.android.Pingpp of the Ping++ SDK (not served): billing that never takes money.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Runs a charge in {@link PaymentActivity}, which answers the calling activity's
 * onActivityResult with REQUEST_CODE_PAYMENT and the String extras pay_result, error_msg and
 * extra_msg. This stand-in reaches no payment channel, so pay_result is always "cancel" or "fail",
 * unless a test has called {@link #setTestResult(String)}.
 */
public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 241;

    static String testResult;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * For tests only: every later payment answers this pay_result (e.g. "success") at once;
     * null restores the normal answers.
     */
    public static void setTestResult(String payResult) {
        testResult = payResult;
    }
}
