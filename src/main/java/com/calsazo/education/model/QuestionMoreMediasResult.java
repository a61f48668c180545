package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of the teachers' audio explanations of a question, with how many there are in all. */
public class QuestionMoreMediasResult {
    public Medias result;

    public static class Medias {
        public int total;
        public ArrayList<MediaItem> audios;
    }

    public static class MediaItem {
        public String audio_id;
        public String teacher_id;
        public String teacher_name;
        public int duration;
        public int price;
        public boolean bought;
    }
}
