package com.calsazo.education.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Reads back a time written as TimeFormatter writes a full date ("yyyy-MM-dd HH:mm", China time). */
public final class TimeParser {

    private TimeParser() {
    }

    /** Milliseconds of the text, or -1 when it is not such a time. */
    public static long parse(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
