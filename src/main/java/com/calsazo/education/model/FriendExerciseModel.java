package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of the exercise books a friend owns, with how many there are in all. */
public class FriendExerciseModel {
    public String status;
    public Result result;

    public static class Result {
        public ArrayList<ExerciseItem> data;
        public String totalcount;
    }
}
