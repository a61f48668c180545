/*
 * Flat fields for one dynamic's detail: the teacher, the text, up to four pictures, the counts and
 * an optional exercise book.
 */
package com.calsazo.education.model;

/** A dynamic as its detail screen shows it. */
public class DynamicTeacherDetailMo {
    public String teacherNickname;
    public Integer teacherStar;
    public String teacherAvatarUrl;
    public int teacherCourseYear;
    public int teacherGender;
    public String gradeStr;
    public String description;
    /**
     * Pictures sit in four fixed slots rather than in a list, so at most four can be shown.
     */
    public String imageUrl1;
    public String imageUrl2;
    public String imageUrl3;
    public String imageUrl4;
    public String createTimeDetailStr;
    public Integer countComment;
    public Integer countUpVote;
    public boolean canUpVote;
    /**
     * Kept beside audioSet.id as a separate field.
     */
    public String setId;
    public AudioSet audioSet;

    public static class AudioSet {
        public String id;
        public int price;
        public String name;
        public int goodCounts;
        public int midCounts;
        public int badCounts;
    }
}
