package com.calsazo.education.model;

/** One tag of the app's tag tree: the grades are the tags under parent 1. */
public class TagModel {
    public int _id;
    public String name;
    public int parent_id;
}
