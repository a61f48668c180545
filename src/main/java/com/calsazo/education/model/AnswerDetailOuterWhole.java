/*
 * Holds the backend's answer for one question and its replies. status and msg sit beside a Result,
 * which has two lists. The topics list pairs each Topic with its Author. The replies list holds
 * ReplyItemNew entries.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * A question with replies: result.topics holds the question (one entry), result.replies the
 * replies of the page.
 */
public class AnswerDetailOuterWhole {
    public int status;
    public String msg;
    public Result result;

    public static class Result {
        public ArrayList<TopicItem> topics;
        public ArrayList<ReplyItemNew> replies;
    }

    public static class TopicItem {
        /**
         * The poster's name and picture come from this Author object, not from Topic.author_id,
         * which holds only the id.
         */
        public Topic topic;
        public Author author;
    }

    public static class Topic {
        public String _id;
        public String author_id;
        public String content;
        public String image_url;
        public String grade;
        public String subject;
        public String score;
        public String is_accept;
        public String best_reply_userid;
        public long accept_time;
        public long createtime;
        public long lastmodify;
        public boolean is_top;
        /**
         * An int, unlike the other counts in this file, which are kept as Strings.
         */
        public int reply_count;
    }

    public static class Author {
        public String _id;
        public String name;
        public String profile_image_url;
    }
}
