package com.calsazo.education.event;

import com.calsazo.education.model.AudioExerciseModel;

import java.util.ArrayList;

/** The answer to an AudioExerciseQueryEvent; exercises is null when it could not be had. */
public class AudioExerciseListEvent {
    public ArrayList<AudioExerciseModel.AudioExercise> exercises;
}
