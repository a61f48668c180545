package com.calsazo.education.util;

import android.content.Context;

import com.education.studyking.R;

/** Says how long ago a time was: "刚刚", "5分钟前", "3小时前", or from a day on the date ("yyyy-MM-dd HH:mm"). */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String format(long time, Context context) {
        long ago = System.currentTimeMillis() - time;
        if (ago < 60 * 1000L) {
            return context.getString(R.string.libs_time_just_now);
        }
        if (ago < 60 * 60 * 1000L) {
            return context.getString(R.string.libs_time_minutes_ago, ago / (60 * 1000L));
        }
        if (ago < 24 * 60 * 60 * 1000L) {
            return context.getString(R.string.libs_time_hours_ago, ago / (60 * 60 * 1000L));
        }
        return TimeFormatUtil.formatTime(time);
    }
}
