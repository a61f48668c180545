package com.calsazo.education.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calsazo.education.model.UserInfo;
import com.google.gson.Gson;

/**
 * The signed-in user and the app's small saved settings, kept in the "user_session" prefs.
 */
public final class UserSession {
    private static final String PREFS = "user_session";

    private UserSession() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getChannel(Context context) {
        return "official";
    }

    public static String getStoredDeviceId(Context context) {
        return getString(context, "device_id");
    }

    public static void saveDeviceId(Context context, String deviceId) {
        putString(context, "device_id", deviceId);
    }

    public static int getLastVersionCode(Context context) {
        return prefs(context).getInt("last_version_code", 0);
    }

    public static void setLastVersionCode(Context context, int versionCode) {
        prefs(context).edit().putInt("last_version_code", versionCode).commit();
    }

    public static String getToken(Context context) {
        return getString(context, "token");
    }

    public static String getUserId(Context context) {
        return getString(context, "user_id");
    }

    /** A session is its token and user id, both given by the backend at login. */
    public static void saveSession(Context context, String token, String userId) {
        prefs(context).edit().putString("token", token).putString("user_id", userId).commit();
    }

    /** The mobile last logged in with (or chosen to log in with). */
    public static String getLastMobile(Context context) {
        return getString(context, "last_mobile");
    }

    public static void setLastMobile(Context context, String mobile) {
        putString(context, "last_mobile", mobile);
    }

    /** The signed-in user's info as the backend last gave it; null when none is kept. */
    public static UserInfo getUserInfo(Context context) {
        String json = getString(context, "user_info");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public static void setUserInfo(Context context, UserInfo info) {
        putString(context, "user_info", info == null ? "" : new Gson().toJson(info));
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }
}
