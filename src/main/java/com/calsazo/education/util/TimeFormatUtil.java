package com.calsazo.education.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Formats times given in milliseconds (China time) and durations given in seconds. */
public final class TimeFormatUtil {

    private TimeFormatUtil() {
    }

    /** The day, e.g. "2015-06-30". */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** The day and the minute, e.g. "2015-06-30 14:05". */
    public static String formatTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** A duration: 95 gives "01:35", 3725 gives "1:02:05". */
    public static String formatSeconds(int seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** millis as pattern says, in China time. */
    static String format(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(millis);
    }
}
