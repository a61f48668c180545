/*
 * Opens the detail screen for the book at the tapped position, reading the item list this listener
 * was built with rather than the adapter.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.model.BdExerciseBookModel.ExerciseBookItem;

import java.util.ArrayList;

/** A tap on a book of the list opens its detail. */
final class ExerciseBookListListener implements AdapterView.OnItemClickListener {
    final ExerciseBookFragment fragment;
    final ArrayList<ExerciseBookItem> items;

    ExerciseBookListListener(ExerciseBookFragment fragment, ArrayList<ExerciseBookItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at or past the end of the list are ignored; for example, with 3 books a tap at
        // position 3 opens nothing.
        if (position < items.size()) {
            ExerciseBookDetailActivity.start(fragment.getActivity(), items.get(position).id);
        }
    }
}
