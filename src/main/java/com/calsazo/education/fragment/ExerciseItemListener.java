/*
 * Opens the detail screen of the exercise book tapped in the teacher's book list, reading the book
 * from the fragment's adapter at the tapped position.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.ExerciseBookDetailActivity;

/** A tap on a book opens its detail. */
final class ExerciseItemListener implements AdapterView.OnItemClickListener {
    final TeacherExerciseBookFragment fragment;

    ExerciseItemListener(TeacherExerciseBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on a position the adapter does not hold are ignored, so getItems() is only indexed
        // below getCount().
        if (position < fragment.bookAdapter.getCount()) {
            ExerciseBookDetailActivity.start(fragment.getActivity(), fragment.bookAdapter.getItems().get(position).id);
        }
    }
}
