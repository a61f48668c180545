package com.calsazo.education.event;

import java.util.ArrayList;

/** A new topic written in NewPostActivity for the circle of tagId, to be sent by EDUApplication. */
public class PostEvent {
    public String tagId;
    public ArrayList<String> imagePaths;
    public boolean syncToCircle;
    public String content;
}
