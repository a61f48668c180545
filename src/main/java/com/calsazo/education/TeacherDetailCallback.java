/*
 * Fills the exercise book screen's question list when the request returns: the result list is
 * stored on the activity, wrapped in a new adapter, and counted into the header text.
 */
package com.calsazo.education;

import com.calsazo.education.adapter.ExercisesAdapter;
import com.calsazo.education.model.MyQuestionListModel;
import com.calsazo.education.request.DataCallback;

/** Lists the questions of the book under its detail, with their number. */
final class TeacherDetailCallback implements DataCallback {
    final ExerciseBookDetailActivity activity;

    TeacherDetailCallback(ExerciseBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.exercises = ((MyQuestionListModel) data).result;
        activity.exercisesAdapter = new ExercisesAdapter(activity, activity.exercises);
        activity.exercisesList.setAdapter(activity.exercisesAdapter);
        // The count comes from the same list the adapter shows; three questions give 共3题.
        activity.myCountView.setText("共" + activity.exercises.size() + "题");
    }

    /**
     * A failure leaves the list and count as they were.
     */
    @Override
    public void onFailure(Object data) {
    }
}
