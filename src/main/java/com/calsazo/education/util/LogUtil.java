/*
 * Thin wrappers over android.util.Log, one per level; debug and log both write at debug level.
 */
package com.calsazo.education.util;

import android.util.Log;

/** The app's log. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Writes exactly as debug does.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
