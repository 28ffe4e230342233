// Stands in for com.pingplusplus.android.a.f of the Ping++ SDK (missing from the commit): the web view client of a wap payment.
package com.pingplusplus.android.a;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.WebViewEx;
import com.zalvarel.lutil.util.LRequestTool;

/**
 * Keeps the payment's web pages in its web view, on the origin of lutil.server when that is set.
 * A link to a wallet app (alipays://, weixin:// ...) fails the payment, since no such app is here.
 */
class f extends WebViewClient {
    final e payment;
    final WebViewEx webView;

    f(e payment, WebViewEx webView) {
        this.payment = payment;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            String serverUrl = LRequestTool.serverUrl(url);
            if (serverUrl.equals(url)) {
                return false;
            }
            webView.loadUrl(serverUrl);
            return true;
        }
        ((PaymentActivity) payment.b).finishPayment("fail", "channel_unavailable", "no app for " + url);
        return true;
    }
}
