package com.calsazo.education.model;

/** An exercise book a friend owns, as the friend's page lists it. */
public class ExerciseItem {
    public String id;
    public String name;
}
