package com.calsazo.education.event;

/** Asks for the user's exercise books that explain the question; answered by an AudioExerciseListEvent. */
public class AudioExerciseQueryEvent {
    public String questionId;
}
