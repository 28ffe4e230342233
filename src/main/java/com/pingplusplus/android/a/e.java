/*
 * Loads a payment page from a charge JSON: it installs its own web view clients on a, reads the
 * channel into h and that channel's payment URL into c, then passes c to a(c, null). Image uploads
 * requested by the page open a system chooser, with the page's callback stored in l.
 */
package com.pingplusplus.android.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.pingplusplus.android.p;

import java.util.Objects;

import org.json.JSONObject;

public class e extends p {

    boolean fileChooserReady = true;

    public e(Activity activity, JSONObject charge) {
        super(activity, charge);
    }

    @Override
    protected void a() {
        // requireNonNull throws NullPointerException here if a is not yet set, before either
        // client is built.
        a.setWebViewClient(new f(this, Objects.requireNonNull(a)));
        a.setWebChromeClient(new WapChromeClient(this, Objects.requireNonNull(a)));
    }

    @Override
    protected void a(JSONObject charge) {

        h = charge.optString("channel");
        JSONObject creds = charge.optJSONObject("credential");
        // qgbc_wap nests its payment url in an object; other channels give it directly
        if ("qgbc_wap".equals(h)) {
            // For example, credential {"qgbc_wap":{"url":"u"}} gives c = "u", while {"x_wap":"u"}
            // with channel x_wap gives c = "u" below.
            JSONObject qgbcWapCreds = creds.optJSONObject(h);
            c = qgbcWapCreds.optString("url");
        } else {
            c = creds.optString(h);

        }
        a(c, null);
    }

    void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        // Request code 2 marks this chooser's result when it returns through b.
        l = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        b.startActivityForResult(chooserIntent, 2);
    }
}
