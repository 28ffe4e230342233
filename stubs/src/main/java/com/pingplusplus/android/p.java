// Stands in for com.pingplusplus.android.p of the Ping++ SDK (not served): one wap payment in a web view.
package com.pingplusplus.android;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.zalvarel.lutil.util.LRequestTool;

import org.json.JSONObject;

import java.util.Map;

/**
 * A wap payment: a() sets up the web view, a(JSONObject) reads the charge and loads its page.
 */
public abstract class p {

    protected WebViewEx a;// 支付网页
    public Activity b;// 支付所在的 activity
    protected String c;// 支付网页地址
    protected String h;// 渠道
    protected ValueCallback<Uri[]> l;// 网页等待选择的文件
    private final JSONObject charge;

    public p(Activity activity, JSONObject charge) {
        this.b = activity;
        this.charge = charge;
        a = new WebViewEx(activity);
    }

    protected abstract void a();

    protected abstract void a(JSONObject charge);

    /**
     * Loads the url, on the origin of lutil.server when that is set.
     */
    protected void a(String url, Map<String, String> headers) {
        if (headers == null) {
            a.loadUrl(LRequestTool.serverUrl(url));
        } else {
            a.loadUrl(LRequestTool.serverUrl(url), headers);
        }
    }

    void start() {
        a();
        a(charge);
    }
}
