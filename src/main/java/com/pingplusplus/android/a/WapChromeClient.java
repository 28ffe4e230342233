/*
 * Chrome client for the payment web view that hands page file-upload requests to its e instance
 * and, when the page closes its window, destroys that view and calls onBackPressed on e's b.
 */
package com.pingplusplus.android.a;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingplusplus.android.WebViewEx;
import com.pingplusplus.android.y;

class WapChromeClient extends y {
    final e payment;

    WapChromeClient(e payment, WebViewEx webView) {
        super(webView);
        this.payment = payment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        payment.openFileChooser(filePathCallback);
        // Returning true tells the WebView the app has taken the callback and will answer it
        // later.
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        window.destroy();
        payment.b.onBackPressed();
    }
}
