package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of an exercise book's evaluations. */
public class ExerciseEvaluateModel {
    public Page result;

    public static class Page {
        public ArrayList<Evaluation> data;
    }

    /** type 1 good, 2 medium, 3 bad; mine when it is the user's own. */
    public static class Evaluation {
        public String userName;
        public int type;
        public String comment;
        public long time;
        public boolean mine;
    }
}
