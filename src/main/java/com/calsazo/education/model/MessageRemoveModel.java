package com.calsazo.education.model;

/** A removed message. */
public class MessageRemoveModel {
    public String messageId;
}
