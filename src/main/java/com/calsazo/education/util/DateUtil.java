package com.calsazo.education.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Date formats of the app, shown in China's time. */
public final class DateUtil {
    static SimpleDateFormat dateFormat;

    private DateUtil() {
    }

    public static void init() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /** The hour of time (ms), 0 to 23. */
    public static String formatHour(long time) {
        SimpleDateFormat format = new SimpleDateFormat("H", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new java.util.Date(time));
    }

    /** The day of time, e.g. "2015-06-30". */
    public static String formatDate(long time) {
        return dateFormat.format(new java.util.Date(time));
    }

    /** How long ago time was, as TimeFormatter says it ("刚刚", "5分钟前" ... or the date). */
    public static String formatDate(long time, Context context) {
        return TimeFormatter.format(time, context);
    }
}
