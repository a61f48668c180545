package com.calsazo.education.event;

/** A teacher followed (isFollow) or unfollowed by the user; changed: the follows changed. */
public class FollowEvent {
    public String teacherId;
    public boolean isFollow;
    public boolean changed = true;
}
