package com.calsazo.education.model;

import java.util.ArrayList;

/** The answer to a follow, unfollow or follow-all: result the ids of the teachers changed. */
public class FollowModel {
    public int status;
    public String msg;
    public ArrayList<String> result;
    public boolean isFollow;
}
