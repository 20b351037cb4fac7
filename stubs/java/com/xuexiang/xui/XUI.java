package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for XUI's entry point: keeps the application as the global context.
 */
public final class XUI {
    private static Application sApp;

    private XUI() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Context getContext() {
        return sApp;
    }
}
