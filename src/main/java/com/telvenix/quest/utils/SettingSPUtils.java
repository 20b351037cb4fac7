/*
 * Keeps the login token in the private "setting" preferences of the XUI context, through one
 * shared instance.
 */
package com.telvenix.quest.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xuexiang.xui.XUI;

/**
 * 设置项，保存在 SharedPreferences
 */
public class SettingSPUtils {
    private static final SettingSPUtils sInstance = new SettingSPUtils();

    public static SettingSPUtils getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return XUI.getContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public void setLoginToken(String token) {
        // apply() writes to disk in the background, but a getLoginToken right after it already
        // sees the new value.
        sp().edit().putString("login_token", token).apply();
    }

    public String getLoginToken() {
        return sp().getString("login_token", "");
    }
}
