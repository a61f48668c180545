package com.calsazo.education.event;

/** A teacher was followed (followed true) or unfollowed. */
public class FollowToggleEvent {
    public final boolean followed;

    public FollowToggleEvent(boolean followed) {
        this.followed = followed;
    }
}
