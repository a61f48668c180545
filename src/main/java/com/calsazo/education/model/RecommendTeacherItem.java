package com.calsazo.education.model;

/** A row of the teacher rank: id is the rank, teacherId the teacher. */
public class RecommendTeacherItem {
    public int id;
    public String teacherId;
    public String nick;
    public String avatarUrl;
    public String grades;
    public String subjects;
    public int followedNum;
    public boolean isFollowed;
    public boolean isOrg;
}
