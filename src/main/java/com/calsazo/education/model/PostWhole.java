package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of questions: result.topics, each the question with its author. */
public class PostWhole {
    public int status;
    public String msg;
    public Result result;

    public static class Result {
        public ArrayList<AnswerDetailOuterWhole.TopicItem> topics;
    }
}
