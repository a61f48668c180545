package com.calsazo.education.model;

/** A question's counts: the students who asked for a teacher's explanation, and the explanations. */
public class QuestionDetail {
    public Detail result;

    public static class Detail {
        public String question_id;
        public int ask_count;
        public int media_count;
    }
}
