package com.calsazo.education.model;

import java.util.ArrayList;

/** The user's exercise books that hold an audio explanation of a question. */
public class AudioExerciseModel {
    public ArrayList<AudioExercise> result;

    public static class AudioExercise {
        public String exercises_id;
        public String name;
        public String audio_id;
        public int index;
    }
}
