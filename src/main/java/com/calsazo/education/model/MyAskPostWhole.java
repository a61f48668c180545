package com.calsazo.education.model;

/** A page of the user's own questions: result.topics. */
public class MyAskPostWhole {
    public int status;
    public String msg;
    public PostWhole.Result result;
}
