/*
 * Handles the buy button on an exercise-set detail screen. It reads the evaluated and isPaid
 * flags, itemId, buyButton and detailModel from the activity, and the price from the model given
 * at construction. Before either flag is set it opens the buy dialog with a whole-unit amount.
 * Afterwards it starts the evaluation screen for a result, or opens the evaluation detail screen.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;

import com.education.studyking.R;
import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.util.ToastUtil;

/**
 * One button with two roles. It opens the buy dialog until the set is evaluated or paid, and after
 * that its action depends on the button's own text.
 */
final class ExerciseBuyClickListener implements View.OnClickListener {
    final ExerciseBookDetailActivity activity;

    final ExerciseBookDetailModel.ExerciseAndCommentModel exerciseModel;

    ExerciseBuyClickListener(ExerciseBookDetailActivity activity,
            ExerciseBookDetailModel.ExerciseAndCommentModel exerciseModel) {
        this.activity = activity;

        this.exerciseModel = exerciseModel;
    }

    @Override
    public void onClick(View v) {
        ExerciseBookDetailModel.ExerciseDetail detail = exerciseModel.exercises;
        
        if (!(activity.evaluated || activity.isPaid)) {
            
            // Integer division drops the remainder, so a price of 1999 becomes 19. Sets with
            // isFree equal to 1 pass 0.
            int amount = (detail.isFree != 1) ? (detail.price / 100) : 0;
            
            ActivityToast.showBuyDialog(
                    activity, activity.itemId, amount, 3,
                    new ExerciseBuyCallback(this));
        } else {

            String label = activity.buyButton.getText().toString();
            if ("我要评价".equals(label)) {

                // The teacher id comes from the activity's loaded detail, so without it a toast
                // says the set's information could not be fetched.
                if (activity.detailModel != null && activity.detailModel.exercises != null) {
                    Intent intent = new Intent(activity, EvaluateAudioActivity.class);
                    intent.putExtra("exercises_id", activity.itemId);
                    intent.putExtra("teacher_id", activity.detailModel.exercises.teacher_id);
                    intent.putExtra("from_type", "ExercisesListActivity");
                    // The result comes back under request code 2. The extras name the set, its
                    // teacher and the source screen.
                    activity.startActivityForResult(intent, 2);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else {
                    ToastUtil.show(activity, "未能获取到该习题集的信息");
                }

            } else if ("查看评价".equals(label)) {
                // The last argument is always true here, because this branch runs only when
                // evaluated or isPaid holds.
                ExerciseEvaluateDetailActivity
                        .start(activity, activity.itemId, activity.evaluated || activity.isPaid);
            }
        }
    }
}
