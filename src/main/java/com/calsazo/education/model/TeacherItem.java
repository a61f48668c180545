package com.calsazo.education.model;

/** A teacher as a row of a teacher list (TeacherFragment). */
public class TeacherItem {
    public String id;
    public String name;
    public String nickname;
    public String gender;
    public String avatarUrl;
    public String subjects;
    public String grades;
    public int star;
    public int followedNum;
    public boolean isFollowed;
    /** Metres from the user, in the nearby list. */
    public double distance;
}
