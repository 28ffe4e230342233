// Stands in for com.pingplusplus.android.y of the Ping++ SDK (not served): the chrome client of a wap payment's web view.
package com.pingplusplus.android;

import android.webkit.WebChromeClient;

/**
 * The WebChromeClient of a payment's WebViewEx.
 */
public class y extends WebChromeClient {

    protected final WebViewEx a;

    public y(WebViewEx webView) {
        a = webView;
    }
}
