package com.calsazo.education.model;

/** The backend's answer to a sent answer, follow-up or acceptance. */
public class CreatePostData {
    public int status;
    public String msg;
}
