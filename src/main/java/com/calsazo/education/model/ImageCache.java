package com.calsazo.education.model;

import android.net.Uri;

/** The photos taken on this device: the local file, its url once uploaded, and whether help was asked for it. */
public class ImageCache {
    public static final class Columns {
        public static final Uri URI = AppProvider.uri("image_cache");
        public static final String IMAGE_UUID = "image_uuid";
        public static final String LOCAL_PATH = "local_path";
        public static final String URL = "url";
        public static final String IS_ASK = "is_ask";
    }
}
