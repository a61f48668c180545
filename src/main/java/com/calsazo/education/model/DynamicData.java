/*
 * Holds the payload of one dynamic. Only one of its two parts is expected to matter: dynamicPost
 * for a post, or audioSet for an exercise book. The getters return the public fields as they are.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/** What a dynamic holds: a post (type "2") or an exercise book (type "1"). */
public class DynamicData {
    public Post dynamicPost;
    public AudioSet audioSet;

    public Post getDynamicPost() {
        return dynamicPost;
    }

    public AudioSet getAudioSet() {
        return audioSet;
    }

    public static class Post {
        public String content;
        public ArrayList<String> imageUrls;
        public String createTimeDetailStr;
        /**
         * These counts are boxed Integers, so they can be null when the backend leaves them out.
         */
        public Integer countComment;
        public Integer countUpVote;
        public boolean canUpVote;

        public String getContent() {
            return content;
        }

        public ArrayList<String> getImageUrls() {
            return imageUrls;
        }
    }

    /** An exercise book; price in fen. */
    public static class AudioSet {
        public String id;
        public String name;
        public String description;
        public int price;
        /**
         * The evaluation counts are Strings here, but ints in DynamicTeacherDetailMo.AudioSet.
         * Anything that moves values between the two has to convert them.
         */
        public String goodCounts;
        public String midCounts;
        public String badCounts;

        public String getId() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getGoodCounts() {
            return goodCounts;
        }

        public String getMidCounts() {
            return midCounts;
        }

        public String getBadCounts() {
            return badCounts;
        }
    }
}
