package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * Messages of a teacher's page as the backend answers them: result.data, the total of the thread,
 * the people who wrote, and for replies the message replied to. isRefresh and isNextPage tell the
 * request it answers.
 */
public class TeacherMessageListModel {
    public int status;
    public String msg;
    public Result result;
    public boolean isRefresh;
    public boolean isNextPage;

    public static class Result {
        public ArrayList<TeacherMessageListItem> data;
        public int totalNum;
        public int participantNum;
        public TeacherMessageListItem parent;
    }
}
