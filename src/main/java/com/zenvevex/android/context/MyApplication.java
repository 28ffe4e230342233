/*
 * Runs once per process before any activity starts. It stores itself for context(), initializes
 * Lutil, ImageLoader and JPush, records whether this is the first launch and restores currentUser
 * from preferences. Lutil.init runs before the preference reads that go through Lutil.preferences.
 */
package com.zenvevex.android.context;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenvevex.android.entity.User;
import com.zalvarel.lutil.Lutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets up the libraries and restores the logged-in user saved by LoginFragment.
 */
public class MyApplication extends Application {

    public static User currentUser;// 当前登录用户, null 为未登录
    public static Bitmap blurryBg;// 缓存的模糊背景
    public static String blurryName;// 模糊背景的图片地址
    public static boolean isFirstLogin;// 第一次启动, 显示引导

    private static MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so context() returns this instance from here on.
        application = this;
        Lutil.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);

        // Only the first start of the app shows the guides.
        isFirstLogin = Lutil.preferences.getBoolean("isFirstLogin", true);
        if (isFirstLogin) {
            // The stored flag turns false for later launches. The static field stays true for this
            // whole process, so the guides keep showing until the app restarts.
            Lutil.preferences.edit().putBoolean("isFirstLogin", false).apply();
        }
        restoreUser();
    }

    /**
     * UB64 holds the whole login reply in Base64; its "user" is the logged-in user.
     */
    private void restoreUser() {
        // No saved reply means nobody is logged in, and currentUser stays null.
        String userB64 = Lutil.preferences.getString("UB64", null);
        if (userB64 == null) {
            return;
        }
        try {
            // getString("user") returns the nested object as JSON text, which Gson then maps onto
            // User. A missing key throws JSONException; it is only logged and currentUser stays
            // null.
            JSONObject userObject = new JSONObject(new String(Base64.decode(userB64, Base64.DEFAULT)));
            currentUser = new Gson().fromJson(userObject.getString("user"), User.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static Context context() {
        return application;
    }
}
