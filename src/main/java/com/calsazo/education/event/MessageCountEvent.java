package com.calsazo.education.event;

/** The number of messages on the teacher home's teacher. */
public class MessageCountEvent {
    private final int count;

    public MessageCountEvent(int count) {
        this.count = count;
    }

    public final int getCount() {
        return count;
    }
}
