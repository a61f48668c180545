package com.calsazo.education.model;

import android.net.Uri;

/**
 * The photos waiting to be uploaded: state 0 while an upload is under way, 1 once it failed. A
 * row goes away when its photo reached the backend.
 */
public class UploadFiles {
    public static final int STATE_UPLOADING = 0;
    public static final int STATE_FAILED = 1;

    public static final class Columns {
        public static final Uri URI = AppProvider.uri("upload_files");
        public static final String IMAGE_UUID = "image_uuid";
        public static final String PATH = "path";
        public static final String STATE = "state";
    }
}
