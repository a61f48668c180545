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

    /** Ends the session on this device: token, user id and user info are dropped. */
    public static void clearSession(Context context) {
        prefs(context).edit().remove("token").remove("user_id").remove("user_info").commit();
    }

    /** Whether the app may notify at all; the notification switches are fixed while it may not. */
    public static boolean isNotifyEnabled(Context context) {
        return prefs(context).getBoolean("notify_enabled", true);
    }

    /** Whether the phone's contacts were copied into the local friend table once. */
    public static boolean hasImportedContacts(Context context) {
        return prefs(context).getBoolean("contacts_imported", false);
    }

    public static void setImportedContacts(Context context) {
        prefs(context).edit().putBoolean("contacts_imported", true).commit();
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    /** Unread ask messages (answers to my questions), as last counted. */
    public static int getStudyMessageCount(Context context) {
        return prefs(context).getInt("study_message_count", 0);
    }

    public static void setStudyMessageCount(Context context, int count) {
        prefs(context).edit().putInt("study_message_count", count).commit();
    }

    /** Unread answer messages (follow-ups to and acceptance of my answers), as last counted. */
    public static int getTeacherMessageCount(Context context) {
        return prefs(context).getInt("teacher_message_count", 0);
    }

    public static void setTeacherMessageCount(Context context, int count) {
        prefs(context).edit().putInt("teacher_message_count", count).commit();
    }

    /** Unread messages of my own section, as last counted. */
    public static void setSystemMessageCount(Context context, int count) {
        prefs(context).edit().putInt("system_message_count", count).commit();
    }

    /** The grade and subject the user last chose ("" when none). */
    public static String getGradeId(Context context) {
        return getString(context, "grade_id");
    }

    public static String getSubjectId(Context context) {
        return getString(context, "subject_id");
    }

    /** Keeps the chosen grade; true when it differs from the one kept before. */
    public static boolean saveGradeId(Context context, String gradeId) {
        return saveString(context, "grade_id", gradeId);
    }

    /** Keeps the chosen subject; true when it differs from the one kept before. */
    public static boolean saveSubjectId(Context context, String subjectId) {
        return saveString(context, "subject_id", subjectId);
    }

    /** The names of the chosen grade and subject ("" when none). */
    public static String getGradeName(Context context) {
        return getString(context, "grade_name");
    }

    public static void saveGradeName(Context context, String name) {
        putString(context, "grade_name", name);
    }

    public static String getSubjectName(Context context) {
        return getString(context, "subject_name");
    }

    public static void saveSubjectName(Context context, String name) {
        putString(context, "subject_name", name);
    }

    /** The names of the chosen press and book ("" when none). */
    public static String getPressName(Context context) {
        return getString(context, "press_name");
    }

    public static String getBookName(Context context) {
        return getString(context, "book_name");
    }

    /** 1 while the video is new to this device (never played here), 0 once it was played. */
    public static int getVideoStatus(Context context, String videoId) {
        return prefs(context).getInt("video_status_" + videoId, 1);
    }

    public static void markVideoPlayed(Context context, String videoId) {
        prefs(context).edit().putInt("video_status_" + videoId, 0).commit();
    }

    /** The wallet's tips show until the user closes them once. */
    public static boolean isWalletTipsVisible(Context context) {
        return prefs(context).getBoolean("wallet_tips_visible", true);
    }

    public static void setWalletTipsClosed(Context context) {
        prefs(context).edit().putBoolean("wallet_tips_visible", false).commit();
    }

    /** The coins in the wallet when the backend last told them. */
    public static int getCoinCount(Context context) {
        return prefs(context).getInt("coin_count", 0);
    }

    public static void setCoinCount(Context context, int count) {
        prefs(context).edit().putInt("coin_count", count).commit();
    }

    /** The teacher the user last paid VIP tuition to, to fill the next payment in. */
    public static String getTeacherName(Context context) {
        return getString(context, "teacher_name");
    }

    public static void setTeacherName(Context context, String name) {
        putString(context, "teacher_name", name);
    }

    public static String getTeacherPhone(Context context) {
        return getString(context, "teacher_phone");
    }

    public static void setTeacherPhone(Context context, String phone) {
        putString(context, "teacher_phone", phone);
    }

    /** The student's name and mobile the VIP tuition was last recharged for. */
    public static String getRechargeName(Context context) {
        return getString(context, "recharge_name");
    }

    public static void setRechargeName(Context context, String name) {
        putString(context, "recharge_name", name);
    }

    public static String getRechargePhone(Context context) {
        return getString(context, "recharge_phone");
    }

    public static void setRechargePhone(Context context, String phone) {
        putString(context, "recharge_phone", phone);
    }

    /** The membership as the backend last told it: "0" none, "2" valid, "3" ended by the service, "4" expired. */
    public static String getMemberStatus(Context context) {
        return prefs(context).getString("member_status", "0");
    }

    public static void setMemberStatus(Context context, String status) {
        putString(context, "member_status", status);
    }

    /** When the membership ends (ms); 0 while there is none. */
    public static long getMemberExpireTime(Context context) {
        return prefs(context).getLong("member_expire_time", 0L);
    }

    public static void setMemberExpireTime(Context context, long time) {
        prefs(context).edit().putLong("member_expire_time", time).commit();
    }
    /** The knowledge-point picker's chosen grade, subject, press and book ids (-1 while none). */
    public static int getKnowledgeGradeId(Context context) {
        return prefs(context).getInt("knowledge_grade_id", -1);
    }

    public static int getKnowledgeSubjectId(Context context) {
        return prefs(context).getInt("knowledge_subject_id", -1);
    }

    public static int getPressId(Context context) {
        return prefs(context).getInt("press_id", -1);
    }

    public static int getBookId(Context context) {
        return prefs(context).getInt("book_id", -1);
    }

    /** Each keeps its id; true when it differs from the one kept before. */
    public static boolean saveKnowledgeGradeId(Context context, int id) {
        return saveInt(context, "knowledge_grade_id", id);
    }

    public static boolean saveKnowledgeSubjectId(Context context, int id) {
        return saveInt(context, "knowledge_subject_id", id);
    }

    public static boolean savePressId(Context context, int id) {
        return saveInt(context, "press_id", id);
    }

    public static boolean saveBookId(Context context, int id) {
        return saveInt(context, "book_id", id);
    }

    private static boolean saveInt(Context context, String key, int id) {
        boolean changed = prefs(context).getInt(key, -1) != id;
        prefs(context).edit().putInt(key, id).commit();
        return changed;
    }

    private static boolean saveString(Context context, String key, String value) {
        boolean changed = !getString(context, key).equals(value);
        putString(context, key, value);
        return changed;
    }

    public static void savePressName(Context context, String name) {
        putString(context, "press_name", name);
    }

    public static void saveBookName(Context context, String name) {
        putString(context, "book_name", name);
    }

    /** A screen's small saved value under key ("" when none). */
    public static String getCache(Context context, String key) {
        return getString(context, "cache_" + key);
    }

    public static void putCache(Context context, String key, String value) {
        putString(context, "cache_" + key, value);
    }

    public static void removeCache(Context context, String key) {
        prefs(context).edit().remove("cache_" + key).commit();
    }

    /** Whether there are hot activities the user has not seen. */
    public static void setOpsUnread(Context context, boolean unread) {
        prefs(context).edit().putBoolean("ops_unread", unread).commit();
    }
}
