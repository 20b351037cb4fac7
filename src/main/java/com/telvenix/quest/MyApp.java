/*
 * Initialises the XUI library with the application context, then registers the app's pages with
 * XPage's page configuration when the process starts.
 */
package com.telvenix.quest;

import android.app.Application;

import com.xuexiang.xpage.AppPageConfig;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xui.XUI;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        XUI.init(this);
        PageConfig.init(AppPageConfig.getInstance().getPages());
    }
}
