package com.calsazo.education.model;

import java.util.ArrayList;

/** A page (pageno) of the exercise books the user bought. */
public class MySubjectBookModel {
    public Page result;

    public static class Page {
        public int pageno;
        public ArrayList<BdExerciseBookItem> data;
    }
}
