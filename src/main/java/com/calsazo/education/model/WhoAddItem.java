package com.calsazo.education.model;

/** A user in a friends list (who wants to add me, who supported me, who is near), with when and how far. */
public class WhoAddItem {
    public User user_info;
    public long time;
    /** Metres away, for users near. */
    public String distance;

    public static class User {
        public String user_id;
        public String loginname;
        public String gender;
        public String profile_image_url;
        public String edu_school;
        public String edu_grade;
        public String supports_count;
        public String is_friend;
    }
}
