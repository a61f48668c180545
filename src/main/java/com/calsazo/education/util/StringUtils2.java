package com.calsazo.education.util;

/** String tests the app's screens share. */
public final class StringUtils2 {
    private StringUtils2() {
    }

    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for null, "" and text of blanks only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
