package com.calsazo.education.model;

import java.util.List;

/** The backend's subject list. */
public class SubjectWhole {
    public int status;
    public String msg;
    public List<SubjectItem> result;
}
