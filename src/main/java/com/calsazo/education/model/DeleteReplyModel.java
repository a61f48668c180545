package com.calsazo.education.model;

/** The backend's answer to a deleted reply: its id. */
public class DeleteReplyModel {
    public int status;
    public String msg;
    public String topicId;
}
