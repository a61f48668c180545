package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of the teacher rank; isUpdate for a first page. */
public class RecommendTeachers {
    public int status;
    public String msg;
    public ArrayList<RecommendTeacherItem> result;
    public boolean isUpdate;
}
