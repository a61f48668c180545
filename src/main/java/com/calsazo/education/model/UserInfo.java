/*
 * Holds the signed-in user's profile in private fields named after the backend's keys and read
 * through getters. Only the login name, photo, grade, province and city (with their ids) have
 * setters. Every other field keeps the value it was filled with or its default.
 */
package com.calsazo.education.model;

import java.io.Serializable;

/**
 * The signed-in user's profile as the backend gives it. Fields the backend leaves out keep these
 * defaults: "" for text, -1 for an unset gender or id.
 */
public class UserInfo implements Serializable {
    private String user_id = "";
    private String mobile = "";
    /**
     * Unlike the other text fields, loginname has no default and stays null until it is filled or
     * setLoginname is called.
     */
    private String loginname;
    private String profile_image_url = "";
    private int gender = -1;
    private String edu_grade = "";
    /**
     * Each place level is a name plus an id (grade, province, city, area, school). The two are
     * separate fields, and nothing here keeps them in step.
     */
    private int edu_grade_id = -1;
    private String edu_province = "";
    private int province_id = -1;
    private String edu_city = "";
    private int city_id = -1;
    private String edu_area = "";
    private int area_id = -1;
    private String edu_school = "";
    private int edu_school_id = -1;
    /** My own code, which I invite friends with. */
    private String invite_code = "";
    /** The code of whoever invited me, once I entered it. */
    private String invitedCode = "";
    /**
     * Each flag defaults to false, so one the backend leaves out reads as false.
     */
    private boolean is_info_complete;
    private boolean question_answer_voice_config;
    private boolean operation_push_config;
    private boolean hottopic_push_config;
    private boolean my_entertopic_msg_config;
    private boolean my_answer_msg_config;
    private boolean my_ask_msg_config;
    private boolean communication_msg_config;

    public String getUser_id() { return user_id; }
    public String getMobile() { return mobile; }
    public String getLoginname() { return loginname; }
    public void setLoginname(String loginname) { this.loginname = loginname; }
    public String getProfile_image_url() { return profile_image_url; }
    public void setProfile_image_url(String url) { this.profile_image_url = url; }
    public int getGender() { return gender; }
    public String getEdu_grade() { return edu_grade; }
    /**
     * Changing the grade takes both setEdu_grade and setEdu_grade_id; setting only one leaves the
     * name and the id disagreeing. The same holds for province and city.
     */
    public void setEdu_grade(String edu_grade) { this.edu_grade = edu_grade; }
    public int getEdu_grade_id() { return edu_grade_id; }
    public void setEdu_grade_id(int edu_grade_id) { this.edu_grade_id = edu_grade_id; }
    public String getEdu_province() { return edu_province; }
    public void setEdu_province(String edu_province) { this.edu_province = edu_province; }
    public int getProvince_id() { return province_id; }
    public void setProvince_id(int province_id) { this.province_id = province_id; }
    public String getEdu_city() { return edu_city; }
    public void setEdu_city(String edu_city) { this.edu_city = edu_city; }
    public int getCity_id() { return city_id; }
    public void setCity_id(int city_id) { this.city_id = city_id; }
    /**
     * Area and school have no setters, so they keep whatever the object was filled with.
     */
    public String getEdu_area() { return edu_area; }
    public int getArea_id() { return area_id; }
    public String getEdu_school() { return edu_school; }
    public int getEdu_school_id() { return edu_school_id; }
    public String getInvite_code() { return invite_code; }
    public String getInvitedCode() { return invitedCode; }
    /**
     * Each boolean getter puts "is" before the field name, giving isIs_info_complete.
     */
    public boolean isIs_info_complete() { return is_info_complete; }
    public boolean isQuestion_answer_voice_config() { return question_answer_voice_config; }
    public boolean isOperation_push_config() { return operation_push_config; }
    public boolean isHottopic_push_config() { return hottopic_push_config; }
    public boolean isMy_entertopic_msg_config() { return my_entertopic_msg_config; }
    public boolean isMy_answer_msg_config() { return my_answer_msg_config; }
    public boolean isMy_ask_msg_config() { return my_ask_msg_config; }
    public boolean isCommunication_msg_config() { return communication_msg_config; }
}
