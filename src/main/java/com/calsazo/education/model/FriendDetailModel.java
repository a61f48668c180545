package com.calsazo.education.model;

/** A user's page: who the user is, the counts and whether the viewer may support the user today. */
public class FriendDetailModel {
    public String status;
    public Result result;

    public static class Result {
        public WhoAddItem.User user_info;
        public UserCount user_count;
        public Support support;
        public String topicCount;
        public String followCount;
    }

    public static class UserCount {
        public String supports_count;
        public String friends_count;
    }

    public static class Support {
        public String can_support;
    }
}
