package com.calsazo.education.model;

/** The backend's answer to an exercise book's detail. */
public class ExerciseBookDetailModel {
    public int status;
    public String msg;
}
