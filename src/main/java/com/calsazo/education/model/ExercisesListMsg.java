package com.calsazo.education.model;

/** A question of an exercise book with its audio explanation; hasComment once the user rated it. */
public class ExercisesListMsg {
    public String question_id;
    public String image_id;
    public String audio_id;
    public int index;
    public String title;
    public boolean hasComment;
}
