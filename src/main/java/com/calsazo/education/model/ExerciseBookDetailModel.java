package com.calsazo.education.model;

/** The backend's answer to an exercise book's detail. */
public class ExerciseBookDetailModel {
    public int status;
    public String msg;
    public ExerciseAndCommentModel result;

    /** The book, its evaluation counts, the user's own evaluation and whether the user bought it. */
    public static class ExerciseAndCommentModel {
        public ExerciseDetail exercises;
        public CommentModel comment;
        public MyComment myComment;
        public boolean isPay;
    }

    /** Price in fen; isFree 1 while the book is free. */
    public static class ExerciseDetail {
        public String name;
        public String description;
        public int price;
        public int isFree;
        public String teacher_id;
    }

    public static class CommentModel {
        public int goodCounts;
        public int midCounts;
        public int badCounts;
    }

    /** _id is empty until the user evaluated the book; type 1 good, 2 medium, 3 bad. */
    public static class MyComment {
        public String _id;
        public int type;
        public String comment;
    }
}
