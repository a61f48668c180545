package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of topics or of a topic's replies. */
public class TopicListModel {
    public int status;
    public String msg;
    public ArrayList<CircleModel> result;
}
