/*
 * Opens the detail screen of the exercise book tapped in the teacher detail's list, using the id
 * of the book at the tapped position.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.ExerciseBookDetailActivity;

/** Opens the tapped exercise book of the teacher home (ExerciseBookDetailActivity, "item_id"). */
final class ExerciseItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherDetailFragement fragment;

    ExerciseItemClickListener(TeacherDetailFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes exerciseBooks directly, so the list must show those books in
        // that order, with no extra rows before them.
        ExerciseBookDetailActivity.start(fragment.getActivity(), fragment.exerciseBooks.get(position).id);
    }
}
