package com.calsazo.education.event;

import java.util.ArrayList;

/** A new topic written in NewPostActivity, to be sent by the circle that is open. */
public class PostEvent {
    public ArrayList<String> imagePaths;
    public boolean syncToCircle;
    public String content;
}
