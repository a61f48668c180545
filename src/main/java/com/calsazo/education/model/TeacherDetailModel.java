package com.calsazo.education.model;

/** A teacher's page: isOrgTeacher and isFollowed come as the strings "true" or "false". */
public class TeacherDetailModel {
    public String teacherId;
    public String name;
    public String nickname;
    public String gender;
    public String avatarUrl;
    public int courseYear;
    public int star;
    public String subjects;
    public String grades;
    public String selfDescription;
    public String isOrgTeacher;
    public String isFollowed;
    public int audioSetNum;
}
