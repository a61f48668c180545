package com.calsazo.education.model;

/** A message that could not be removed, with the reason. */
public class MessageRemoveFailedModel {
    public String msg;
}
