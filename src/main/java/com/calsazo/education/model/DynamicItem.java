package com.calsazo.education.model;

/** One dynamic: who posted it, what it holds and its common fields. */
public class DynamicItem {
    public DynamicHost dynamicHost;
    public DynamicData dynamicData;
    public Common dynamicItemCommon;

    public DynamicHost getDynamicHost() {
        return dynamicHost;
    }

    public DynamicData getDynamicData() {
        return dynamicData;
    }

    public Common getDynamicItemCommon() {
        return dynamicItemCommon;
    }

    /** type "1" an exercise book, "2" a post; time in milliseconds. */
    public static class Common {
        public String id;
        public String title;
        public String type;
        public String time;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getTime() {
            return time;
        }
    }
}
