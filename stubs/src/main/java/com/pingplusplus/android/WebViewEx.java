// Stands in for com.pingplusplus.android.WebViewEx of the Ping++ SDK (not served): the web view of a wap payment.
package com.pingplusplus.android;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView with JavaScript on, as payment pages need it.
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
