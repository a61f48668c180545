package com.calsazo.education.model;

/** A message that could not be added, with the reason. */
public class MessageAddFailedModel {
    public String msg;
}
