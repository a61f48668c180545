package com.calsazo.education.model;

import android.net.Uri;

/**
 * A photographed question in the local history: the server's question id, the photo's uuid and
 * picture, the time it was taken (name), its subject and state text (body), and whether it is
 * picked for a batch delete.
 */
public class Problem {
    public static final class Columns {
        public static final Uri URI = AppProvider.uri("problem");
        public static final String ID = "id";
        public static final String IMAGE_UUID = "image_uuid";
        public static final String NAME = "name";
        public static final String SUBJECT = "subject";
        public static final String BODY = "body";
        public static final String PHOTO = "photo";
        public static final String TIME = "time";
        public static final String IS_SELECTED = "is_selected";
    }
}
