package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.adapter.QuestionAdapter;
import com.calsazo.util.ToastUtil;

/** A tap on a question of a bought book rates its audio explanation; before buying it only says so. */
final class ExercisesItemClickListener implements AdapterView.OnItemClickListener {
    final ExerciseBookDetailActivity activity;

    ExercisesItemClickListener(ExerciseBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.evaluated || activity.isPaid) {
            QuestionAdapter.openEvaluate(activity, activity.exercises.get(position));
        } else {
            ToastUtil.show(activity, "购买后才能查看讲解");
        }
    }
}
