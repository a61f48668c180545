package com.calsazo.education.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/** The id the backend knows this device by. */
public final class DeviceIdHelper {
    private DeviceIdHelper() {
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Android's id of the device, or a new random one where it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return isBlank(id) ? UUID.randomUUID().toString() : id;
    }
}
