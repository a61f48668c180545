package com.calsazo.education.model;

import android.net.Uri;

/** A comment on a video with its author; the "video_comment" table keeps the pages loaded so far. */
public class VideoComment {
    public String postId;
    public String videoId;
    public String userId;
    public String userName;
    public String userAvatar;
    /** 1 boy, 2 girl, anything else unknown. */
    public int userGender;
    public String postContent;
    public long postCreateTime;

    public static final class Columns {
        public static final Uri URI = AppProvider.uri("video_comment");
        public static final String POST_ID = "postId";
        public static final String VIDEO_ID = "videoId";
        public static final String USER_ID = "userId";
        public static final String USER_NAME = "userName";
        public static final String USER_AVATAR = "userAvatar";
        public static final String USER_GENDER = "userGender";
        public static final String POST_CONTENT = "postContent";
        public static final String POST_CREATE_TIME = "postCreateTime";
    }
}
