package com.calsazo.education.model;

/** How many unread messages a section has. */
public class MessageCount {
    public int count;
}
