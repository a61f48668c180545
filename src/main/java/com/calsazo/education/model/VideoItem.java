package com.calsazo.education.model;

import android.net.Uri;

/** One video of a chapter as the backend gives it; the "video" table keeps the list on this device. */
public class VideoItem {
    public String videoId;
    public String videoName;
    public String videoPhoto;
    public String videoUrl;
    /** Length in seconds. */
    public int videoTime;
    public int videoCommentNum;
    public String description;

    public static final class Columns {
        public static final Uri URI = AppProvider.uri("video");
        public static final String CHAPTER_ID = "chapterId";
        public static final String VIDEO_ID = "videoId";
        public static final String VIDEO_NAME = "videoName";
        public static final String VIDEO_PHOTO = "videoPhoto";
        public static final String VIDEO_URL = "videoUrl";
        public static final String VIDEO_TIME = "videoTime";
        public static final String VIDEO_COMMENT_NUM = "videoCommentNum";
        public static final String DESCRIPTION = "description";
    }
}
