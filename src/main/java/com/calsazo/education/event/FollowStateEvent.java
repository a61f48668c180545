package com.calsazo.education.event;

/** Whether the batch-follow list has no teacher left to follow. */
public class FollowStateEvent {
    public final boolean disabled;

    public FollowStateEvent(boolean disabled) {
        this.disabled = disabled;
    }
}
