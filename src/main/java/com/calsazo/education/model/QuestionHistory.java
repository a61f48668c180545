package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of the user's questions, newest first. */
public class QuestionHistory {
    public ArrayList<QuestionRecord> result;
}
