package com.calsazo.education.model;

import android.net.Uri;

/**
 * The local message table: the messages of the message list on screen, as the backend gave them.
 */
public final class MessageListTable {

    public static final class Columns {
        public static final Uri URI = AppProvider.uri("message_list");
        public static final String ID = "_id";
        public static final String TYPE = "type";
        public static final String TOPIC_ID = "topic_id";
        public static final String THREAD_USER = "thread_user";
        public static final String TOPIC_AUTHOR_ID = "topic_author_id";
        public static final String PHOTO = "photo";
        public static final String NICKNAME = "nickname";
        public static final String MSG = "msg";
        public static final String CONTENT = "content";
        public static final String TIME = "time";
    }
}
