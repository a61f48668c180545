package com.calsazo.education.adapter;

import android.content.Context;
import android.widget.TextView;

import com.calsazo.education.model.AudioExerciseModel.AudioExercise;

/** The user's exercise books that explain a question, with the question's number in each. */
public class ExerciseAdapter extends RowAdapter<AudioExercise> {

    public ExerciseAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(AudioExercise exercise, TextView title, TextView info, TextView action) {
        title.setText(exercise.name);
        info.setText("第" + exercise.index + "题");
        action.setText("");
    }
}
