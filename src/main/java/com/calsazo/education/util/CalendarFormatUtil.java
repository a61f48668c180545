package com.calsazo.education.util;

import java.util.Calendar;

/** A Calendar's day as TimeFormatUtil writes dates. */
public final class CalendarFormatUtil {
    private CalendarFormatUtil() {
    }

    public static String format(Calendar calendar) {
        return TimeFormatUtil.formatDate(calendar.getTimeInMillis());
    }
}
