package com.calsazo.education.model;

import java.util.ArrayList;

/** The videos of a chapter: result, in the order they are shown. */
public class VideoListModel {
    public int status;
    public String msg;
    public ArrayList<VideoItem> result;
}
