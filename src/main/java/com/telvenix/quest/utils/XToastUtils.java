/*
 * Maps each message level to a toast length: error uses long, while info, success and warning use
 * short.
 */
package com.telvenix.quest.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xui.XUI;

/**
 * 消息提示，任何线程都可调用，在主线程显示
 */
public class XToastUtils {

    public static void info(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void info(String msg, int duration) {
        // The duration is in milliseconds, and only a value above 2000 picks LENGTH_LONG: 3000
        // gives long, 2000 gives short.
        show(msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void success(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void warning(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void error(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        Runnable r = () -> Toast.makeText(XUI.getContext(), msg, duration).show();
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper, because a toast needs a Looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
