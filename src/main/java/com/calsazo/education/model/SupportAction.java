package com.calsazo.education.model;

/** A support given to a user. */
public class SupportAction {
    public String msg;
}
