// Stands in for util.ToastUtil of the maker's library lutil (not served): short toasts without a Context argument.
package com.zalvarel.lutil.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.entity.LResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows short toasts with the application context; a call from another thread is posted to the
 * main thread.
 */
public class ToastUtil {

    public static void show(final int stringRes) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Lutil.context, stringRes, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Lutil.context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示服务器返回的 message 或 error, 没有时显示状态码
     */
    public static void serverErr(LResponse response) {
        String message = null;
        if (response.body != null && response.body.startsWith("{")) {
            try {
                JSONObject object = new JSONObject(response.body);
                message = object.optString("message", object.optString("error", null));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (message == null || message.isEmpty()) {
            message = "服务器错误 (" + response.responseCode + ")";
        }
        show(message);
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
