package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * A page of a teacher list as TeacherApi hands it on: isUpdate for a first page that replaces the
 * list, type the list it was asked for, nearbyTeacherCount the total the backend counts.
 */
public class TeacherListModel {
    public int status;
    public String msg;
    public ArrayList<TeacherItem> result;
    public boolean isUpdate;
    public int type;
    public int nearbyTeacherCount;
}
