package com.calsazo.education.model;

/** The number of messages on a teacher's page. */
public class TeacherMessageCountEvent {
    public final int messageCount;

    public TeacherMessageCountEvent(int messageCount) {
        this.messageCount = messageCount;
    }
}
