package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of messages of one section, newest first. */
public class MessageListModel {
    public ArrayList<Message> messages;

    public static class Message {
        public long _id;
        public int type;
        public String topic_id;
        /** The answerer of the thread the message is about. */
        public String thread_user;
        public String topic_author_id;
        public String nickname;
        public String photo;
        public String msg;
        public String content;
        public long createtime;
    }
}
