/*
 * Shows each question of a book as "第N题" and its title in a RowAdapter row, with an empty info
 * line. updateComment() marks every question carrying the given audio id as commented, which makes
 * its action read "已评价", and then refreshes.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.widget.TextView;

import com.calsazo.education.model.ExercisesListMsg;

import java.util.ArrayList;

/** The questions of an exercise book, each marked once the user rated its audio explanation. */
public class ExercisesAdapter extends RowAdapter<ExercisesListMsg> {

    public ExercisesAdapter(Context context, ArrayList<ExercisesListMsg> exercises) {
        super(context);
        setData(exercises);
    }

    public final void updateComment(String audioId) {
        for (ExercisesListMsg exercise : data) {
            // audio_id must not be null here; every row is checked, so duplicates of one audio id
            // are all marked.
            if (exercise.audio_id.equals(audioId)) {
                exercise.hasComment = true;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bind(ExercisesListMsg exercise, TextView title, TextView info, TextView action) {
        title.setText("第" + exercise.index + "题 " + exercise.title);
        info.setText("");
        action.setText(exercise.hasComment ? "已评价" : "");
    }
}
