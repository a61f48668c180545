package com.calsazo.education.model;

import java.util.ArrayList;

/** The backend's answer to a teacher's page: the teacher is data[0]. */
public class TeacherDetailWhole {
    public int status;
    public String msg;
    public ArrayList<TeacherDetailModel> data;
}
