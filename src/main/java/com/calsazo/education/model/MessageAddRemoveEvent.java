package com.calsazo.education.model;

/** A message added or removed on a teacher's page; isTeacherDetail when it happened on the teacher home. */
public class MessageAddRemoveEvent {
    public final boolean isTeacherDetail;
    public final boolean isAdd;
    public final String teacherId;

    public MessageAddRemoveEvent(boolean isTeacherDetail, boolean isAdd, String teacherId) {
        this.isTeacherDetail = isTeacherDetail;
        this.isAdd = isAdd;
        this.teacherId = teacherId;
    }
}
