/*
 * Starts the exercise-book screen for the teacher shown by the fragment, passing that teacher's id
 * under teacher_id.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.view.View;

/** Opens all the exercise books of the teacher home's teacher (TeacherExerciseBookActivity). */
final class ViewAllExercisesClickListener implements View.OnClickListener {
    final TeacherDetailFragement fragment;

    ViewAllExercisesClickListener(TeacherDetailFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), com.calsazo.education.TeacherExerciseBookActivity.class);
        // teacherId is read at click time, so it holds whatever value the fragment has then.
        intent.putExtra("teacher_id", fragment.teacherId);
        fragment.startActivity(intent);
    }
}
