/*
 * A tap opens ExerciseBookDetailActivity for the exercise book of the dynamic this listener was
 * built with, passing the dynamic's setId under "item_id".
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.model.DynamicTeacherDetailMo;

/** A tap on a dynamic's exercise book opens the book (ExerciseBookDetailActivity "item_id"). */
final class ProblemSetClickListener implements View.OnClickListener {
    final DynamicTeacherDetailActivity activity;
    /**
     * The dynamic is fixed at construction, so each view showing a different dynamic needs its own
     * listener.
     */
    final DynamicTeacherDetailMo detail;

    ProblemSetClickListener(DynamicTeacherDetailActivity activity, DynamicTeacherDetailMo detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ExerciseBookDetailActivity.class);
        intent.putExtra("item_id", detail.setId);
        // The teacher dynamic screen is not finished, so back returns to it.
        activity.startActivity(intent);
    }
}
