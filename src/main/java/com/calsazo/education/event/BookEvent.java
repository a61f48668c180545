package com.calsazo.education.event;

/** The user evaluated an exercise book. */
public class BookEvent {
    public String bookId;
    public int type;
    public String comment;
}
