package com.calsazo.education.model;

import java.util.ArrayList;

/** The backend's answer to a teacher list: result.data, the page, and result.totalNum. */
public class NearbyTeacherListModel {
    public int status;
    public String msg;
    public Result result;

    public static class Result {
        public ArrayList<TeacherItem> data;
        public int totalNum;
    }
}
