package com.calsazo.education.model;

/** An exercise book: isPay/isBuy once the user has bought it, studentComment the user's evaluation. */
public class BdExerciseBookItem {
    public String id;
    public String name;
    public int price;
    public int questionNum;
    public boolean isPay;
    public boolean isBuy;
    public StudentComment studentComment;

    public class StudentComment {
        public int type;
        public String comment;
    }
}
