package com.calsazo.education.model;

public class SubjectItem {
    public String subjectId;
    public String name;
}
