package com.calsazo.education.model;

/** The answer to a new video comment: result is the comment as the backend keeps it. */
public class CreateVideoCommentModel {
    public int status;
    public String msg;
    public VideoComment result;
}
