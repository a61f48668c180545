package com.calsazo.education.model;

import java.util.ArrayList;

/** The questions of an exercise book. */
public class MyQuestionListModel {
    public ArrayList<ExercisesListMsg> result;
}
