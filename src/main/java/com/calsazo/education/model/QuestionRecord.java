package com.calsazo.education.model;

/** A question of the user as the backend keeps it. */
public class QuestionRecord {
    public String question_id;
    public String image_id;
    public String url;
    public String subject;
    public String body;
    public long time;
}
