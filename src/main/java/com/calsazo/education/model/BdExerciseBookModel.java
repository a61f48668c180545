package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of the exercise books on sale; isRefresh when it is the first page. */
public class BdExerciseBookModel {
    public Page result;
    public boolean isRefresh;

    public static class Page {
        public ArrayList<ExerciseBookItem> data;
        public int totalNum;
    }

    public static class ExerciseBookItem extends BdExerciseBookItem {
    }
}
