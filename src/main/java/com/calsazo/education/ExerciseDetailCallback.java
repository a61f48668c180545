/*
 * Takes a book-detail reply, keeps its result on the activity and copies its paid flag into
 * evaluated, then fills the exercise list, the comment area and the buy button from it, in that
 * order.
 */
package com.calsazo.education;


import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

/** Shows the book's detail; once bought (evaluated), the buy button evaluates it. */
final class ExerciseDetailCallback implements DataCallback {
    final ExerciseBookDetailActivity activity;

    ExerciseDetailCallback(ExerciseBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        ExerciseBookDetailModel.ExerciseAndCommentModel model = ((ExerciseBookDetailModel) data).result;
        activity.detailModel = model;
        // evaluated mirrors isPay, so for a paid book the question list opens explanations.
        activity.evaluated = model.isPay;
        ExerciseBookDetailActivity.showExerciseDetail(activity, model.exercises);
        ExerciseBookDetailActivity.showComment(activity, model);
        ExerciseBookDetailActivity.enableBuyButton(activity, model);
    }

    @Override
    public void onFailure(Object data) {
        // Only String messages are shown; any other failure object is dropped silently.
        if (data instanceof String) {
            ToastUtil.show(activity, (String) data);
        }
    }
}
