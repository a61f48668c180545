package com.calsazo.education.model;

/** A message on a teacher's page; type 2 is the teacher's own, others a student's. */
public class TeacherMessageListItem {
    public String id;
    public String teacherId;
    public int type;
    public String studentName;
    public int studentGender;
    public String studentImageUrl;
    public String teacherName;
    public int teacherGender;
    public String teacherImageUrl;
    public String emojiContent;
    public int floor;
    public int replyFloor;
    public int replyCount;
    public String createTimeListStr;
    public boolean canDelete;
    public TeacherMessageListItem parentMessage;
}
