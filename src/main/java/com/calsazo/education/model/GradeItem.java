package com.calsazo.education.model;

public class GradeItem {
    public String _id;
    public String name;
}
