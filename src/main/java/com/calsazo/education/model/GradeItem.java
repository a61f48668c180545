/*
 * Pairs a grade's id with its name. The empty constructor leaves both null.
 */
package com.calsazo.education.model;

public class GradeItem {
    public String _id;
    public String name;

    public GradeItem() {
    }

    public GradeItem(String id, String name) {
        this._id = id;
        this.name = name;
    }
}
