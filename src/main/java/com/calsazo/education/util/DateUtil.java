package com.calsazo.education.util;

import android.content.Context;

/** Date formats of the app, shown in China's time. */
public final class DateUtil {

    private DateUtil() {
    }

    /** Called at the app's start; the formats need no setting up. */
    public static void init() {
    }

    /** The hour of time (ms), 0 to 23. */
    public static String formatHour(long time) {
        return TimeFormatUtil.format("H", time);
    }

    /** The day of time, e.g. "2015-06-30". */
    public static String formatDate(long time) {
        return TimeFormatUtil.formatDate(time);
    }

    /** How long ago time was, as TimeFormatter says it ("刚刚", "5分钟前" ... or the date). */
    public static String formatDate(long time, Context context) {
        return TimeFormatter.format(time, context);
    }
}
