/*
 * Runs after a purchase request succeeds: marks the listener's exercise model as paid, posts a
 * bought event with the item id and an evaluate event on the default EventBus, and opens the
 * buy-success screen; a failure does nothing.
 */
package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.event.EvaluateSubmitEvent;
import com.calsazo.education.event.ExerciseBoughtEvent;
import com.calsazo.education.request.DataCallback;

import de.greenrobot.event.EventBus;

/** A bought book: the lists mark it, its detail may now be evaluated, and the buy-success screen opens. */
final class ExerciseBuyCallback implements DataCallback {
    final ExerciseBuyClickListener listener;

    ExerciseBuyCallback(ExerciseBuyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object data) {
        ExerciseBookDetailActivity activity = listener.activity;
        // Changes the shared model in place; the activity's own evaluated flag is not touched
        // here.
        listener.exerciseModel.isPay = true;
        EventBus.getDefault().post(new ExerciseBoughtEvent(activity.itemId));
        EventBus.getDefault().post(new EvaluateSubmitEvent());
        activity.startActivity(new Intent(activity, ExerciseBuySuccessActivity.class));
    }

    @Override
    public void onFailure(Object data) {
    }
}
