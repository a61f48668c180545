package com.calsazo.education.model;

/** A user as the support dialog shows it, with the friend requests pending between us. */
public class SupportDetailV2 {
    public Result result;

    public static class Result {
        public String user_id;
        public String loginname;
        public String supports_count;
        /** The user's request to me. */
        public Request from_request;
        /** My request to the user. */
        public Request to_request;
    }

    public static class Request {
        public String has_quest;
    }
}
