// Plain stand-in for Umeng analytics' MobclickAgent: records nothing and does nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Each of the seven methods has an empty body, whatever its arguments.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
