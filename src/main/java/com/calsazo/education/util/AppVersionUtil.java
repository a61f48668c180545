package com.calsazo.education.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed version of the app. */
public final class AppVersionUtil {
    private AppVersionUtil() {
    }

    /** The manifest's versionCode, 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
