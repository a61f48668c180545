package com.calsazo.education.util;

/** App-wide switches and keys. */
public final class AppConfig {
    /** Intent extra holding the path of the picture to show. */
    public static final String KEY_IMAGE_PATH = "image_path";

    /** Set while a share through the share service awaits its activity result. */
    public static boolean sharePending;
    public static boolean hasNewVersion;
    public static boolean hasNewSettings;
    /** Set when the user changes his own profile, before it is uploaded. */
    public static boolean upload_by_self;
    /** Whether the network is up; taken as up until something reports otherwise. */
    public static boolean networkAvailable = true;

    private AppConfig() {
    }
}
