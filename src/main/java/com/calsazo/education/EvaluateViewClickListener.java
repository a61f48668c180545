package com.calsazo.education;

import android.view.View;

/** A tap on the evaluation counts of a book the user has not bought lists its evaluations. */
final class EvaluateViewClickListener implements View.OnClickListener {
    final ExerciseBookDetailActivity activity;

    EvaluateViewClickListener(ExerciseBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExerciseEvaluateDetailActivity.start(activity, activity.itemId, false);
    }
}
