package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of a dynamic's comments, oldest first. */
public class DynamicTeacherMessageArrMo {
    public Result result;

    public static class Result extends ArrayList<DynamicTeacherMessageMo> {
    }
}
