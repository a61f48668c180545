package com.calsazo.education.model;

import android.net.Uri;

/** The teachers' audio answers to the parts (question_index) of a photographed question (image_id). */
public class Answer {
    public static final class Columns {
        public static final Uri URI = AppProvider.uri("answer");
    }
}
