package com.calsazo.education.model;

/** A comment on a dynamic; type 1 is a teacher's. */
public class DynamicTeacherMessageMo {
    public long id;
    public int type;
    public Data data;
    public Author author;

    public static class Data {
        public String content;
        public String createTimeDetailStr;
        public boolean canDelete;
    }

    public static class Author {
        public String nickname;
        public String avatarUrl;
        public int gender;
    }
}
