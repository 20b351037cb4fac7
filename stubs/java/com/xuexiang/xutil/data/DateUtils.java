package com.xuexiang.xutil.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for XUtil's DateUtils: the 14-digit time format and the current time in a format.
 */
public final class DateUtils {
    public static final ThreadLocal<DateFormat> yyyyMMddHHmmss =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyyMMddHHmmss", Locale.US));

    private DateUtils() {
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }
}
