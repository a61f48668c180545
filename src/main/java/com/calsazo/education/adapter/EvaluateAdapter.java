/*
 * Shows each Evaluation in a RowAdapter row: the user name and the evaluation's type text as the
 * title, the comment below. Only rows marked mine get the "修改" action. Tapping it opens
 * ExerciseEvaluateModifyActivity with the book id, type and comment as extras.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calsazo.education.ExerciseEvaluateModifyActivity;
import com.calsazo.education.model.ExerciseEvaluateModel.Evaluation;
import com.calsazo.education.util.ActivityToast;

/** The evaluations of an exercise book; the user's own can be changed (ExerciseEvaluateModifyActivity). */
public class EvaluateAdapter extends RowAdapter<Evaluation> {
    /**
     * Sent as the exercises_id extra so the modify screen knows which book the evaluation belongs
     * to.
     */
    final String exerciseId;

    public EvaluateAdapter(Activity activity, String exerciseId) {
        super(activity);
        this.exerciseId = exerciseId;
    }

    @Override
    protected void bind(final Evaluation evaluation, TextView title, TextView info, TextView action) {
        title.setText(evaluation.userName + "  " + ActivityToast.evaluateTypeText(evaluation.type));
        info.setText(evaluation.comment);
        action.setText(evaluation.mine ? "修改" : "");
        // RowAdapter clears the action's listener before each bind, so rows that are not the
        // user's never keep a listener left from an earlier own row.
        if (evaluation.mine) {
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ExerciseEvaluateModifyActivity.class)
                            .putExtra("exercises_id", exerciseId).putExtra("type", evaluation.type)
                            .putExtra("comment", evaluation.comment));
                }
            });
        }
    }
}
