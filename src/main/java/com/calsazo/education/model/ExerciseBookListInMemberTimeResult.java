package com.calsazo.education.model;

import java.util.ArrayList;

/** Exercise books free in member time (limited free). */
public class ExerciseBookListInMemberTimeResult {

    /** A page (pageno) of them. */
    public static class ExerciseBookListInMemberTimeModel {
        public int pageno;
        public ArrayList<BdExerciseBookItem> data;
    }
}
