package com.calsazo.education.model;

/** The backend's answer to a new reply. */
public class CreateReplyModel {
    public int status;
    public String msg;
}
