package com.calsazo.education.model;

/** The relation to a user after a change (an unfriending): whether the two are still friends. */
public class JudegRelationModel {
    public Result result;

    public static class Result {
        public String is_friend;
    }
}
