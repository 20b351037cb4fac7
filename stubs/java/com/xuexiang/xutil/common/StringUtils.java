package com.xuexiang.xutil.common;

/**
 * Stand-in for XUtil's StringUtils: null-safe emptiness checks.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyTrim(String s) {
        return s == null || s.trim().length() == 0;
    }
}
