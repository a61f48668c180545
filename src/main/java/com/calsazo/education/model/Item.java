package com.calsazo.education.model;

/** A grade, subject, press or book of the knowledge-point picker. */
public class Item {
    public int id = -1;
    public String name;
}
