/*
 * checkUpdate stores the listener and starts a GET. onResponse, called by the request tool, parses
 * the JSON body into an Update. It calls the listener only when that version number is above the
 * installed versionCode. checkUpdate must run before any response arrives, since it sets
 * updateListener.
 */
package com.zenvevex.android.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvevex.android.entity.Update;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;

/**
 * Asks for the latest published version and reports it only when it is newer than the installed
 * one. A failed check says nothing.
 */
public class FirUpdate implements OnResponseListener {

    // 最新版本信息
    private static final String UPDATE_URL = "https://app.example/apps/latest";
    /**
     * Request code passed to doGet with the request.
     */
    private final int API_UPDATE = 1;

    private Activity activity;
    private UpdateListener updateListener;

    public interface UpdateListener {
        void onUpdate(Update update);
    }

    public FirUpdate(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查更新
     */
    public void checkUpdate(UpdateListener updateListener) {
        this.updateListener = updateListener;
        new LRequestTool(this).doGet(UPDATE_URL, null, API_UPDATE);
    }

    @Override
    public void onResponse(LResponse response) {
        // A response with a status other than 200, or a body that is not a JSON object, is dropped
        // without a report.
        if (response.responseCode != 200 || !response.body.startsWith("{")) {
            return;
        }
        try {
            Update update = new Gson().fromJson(response.body, Update.class);
            // version is the build's versionCode.
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // version must be an integer string: "15" against an installed 14 reports the update,
            // "14" does not, and "1.5" throws a NumberFormatException, which is only logged.
            if (Integer.parseInt(update.version) > versionCode) {
                updateListener.onUpdate(update);
            }
        } catch (JsonSyntaxException | NumberFormatException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
