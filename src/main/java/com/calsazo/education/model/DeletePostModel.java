package com.calsazo.education.model;

/** The backend's answer to a deleted topic: its id. */
public class DeletePostModel {
    public int status;
    public String msg;
    public String topicId;
}
