package com.xuexiang.xui.utils;

import com.xuexiang.xui.XUI;

/**
 * Stand-in for XUI's ResUtils: resources read through the global context.
 */
public final class ResUtils {
    private ResUtils() {
    }

    public static String[] getStringArray(int arrayRes) {
        return XUI.getContext().getResources().getStringArray(arrayRes);
    }
}
