/*
 * A subject as a text id and a name.
 */
package com.calsazo.education.model;

public class SubjectItem {
    public String subjectId;
    public String name;

    /**
     * Leaves both fields null.
     */
    public SubjectItem() {
    }

    public SubjectItem(String subjectId, String name) {
        this.subjectId = subjectId;
        this.name = name;
    }
}
