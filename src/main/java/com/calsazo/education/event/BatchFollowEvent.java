package com.calsazo.education.event;

/** The list of teachers one can ask came back: empty or not. */
public class BatchFollowEvent {
    public final boolean empty;

    public BatchFollowEvent(boolean empty) {
        this.empty = empty;
    }
}
