package com.calsazo.education.model;

/** How many teachers the user follows, as text. */
public class TotalFollowedTeacherModel {
    public String result;
}
