/*
 * HashMap of request parameters that starts with the token when a user is logged in and is empty
 * otherwise.
 */
package com.zenvevex.android.utils;

import com.zenvevex.android.context.MyApplication;

import java.util.HashMap;

/**
 * Request parameters, carrying the logged-in user's token. A caller may put another "token"
 * over it.
 */
public class DefaultParam extends HashMap<String, Object> {

    public DefaultParam() {
        if (MyApplication.currentUser != null) {
            put("token", MyApplication.currentUser.auth_token);
        }
    }
}
