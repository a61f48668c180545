package com.calsazo.education.model;

/** The backend's answer to a new topic (status 1: the circle wants a picture). */
public class CreatePostModel {
    public int status;
    public String msg;
}
