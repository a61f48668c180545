/*
 * Describes who posted a dynamic through a nested Teacher. Its getters return the public fields as
 * they are.
 */
package com.calsazo.education.model;

/** Who posted a dynamic: a teacher (teacherId set) or a student. */
public class DynamicHost {
    public Teacher dynamicTeacher;

    public Teacher getDynamicTeacher() {
        return dynamicTeacher;
    }

    public static class Teacher {
        public String teacherId;
        public String nickname;
        /**
         * A boxed Integer, so it may be null.
         */
        public Integer star;
        public String avatarUrl;
        /**
         * courseYear and gender are Strings here, but DynamicTeacherDetailMo keeps
         * teacherCourseYear and teacherGender as ints.
         */
        public String courseYear;
        public String gender;

        public String getNickname() {
            return nickname;
        }

        public Integer getStar() {
            return star;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCourseYear() {
            return courseYear;
        }

        public String getGender() {
            return gender;
        }
    }
}
