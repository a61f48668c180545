package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of exercise books and its number. */
public class ExercisesListModel {
    public int status;
    public String msg;
    public ArrayList<BdExerciseBookItem> result;
    public int pageNo;
}
