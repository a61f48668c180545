package com.calsazo.education.model;

import java.util.List;

/** The backend's grade list. */
public class GradeWhole {
    public int status;
    public String msg;
    public List<GradeItem> result;
}
