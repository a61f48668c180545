package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of a video's comments, newest first: result.data, of result.totalNum in all. */
public class VideoCommentListModel {
    public int status;
    public String msg;
    public Result result;

    public static class Result {
        public int totalNum;
        public ArrayList<VideoComment> data;
    }
}
