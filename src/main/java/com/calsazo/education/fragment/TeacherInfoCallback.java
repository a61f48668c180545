/*
 * Receives the teacher's exercise books for TeacherDetailFragement and builds a new adapter for
 * them on each success. It hides the courseware section when the list is empty. It shows the
 * view-all link only when the teacher has more sets than were returned. A failure leaves the
 * section as it was.
 */
package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.adapter.ExerciseBookAdapter2;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.model.ExercisesListModel;
import com.calsazo.education.request.DataCallback;

import java.util.ArrayList;

/** Shows the first page of the teacher's exercise books on the teacher home. */
final class TeacherInfoCallback implements DataCallback {
    final TeacherDetailFragement fragment;

    TeacherInfoCallback(TeacherDetailFragement fragment, String teacherId) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        // A detached fragment has no activity to build the adapter with, so the response is
        // dropped.
        if (fragment.getActivity() == null || !(data instanceof ExercisesListModel)) {
            return;
        }
        ExercisesListModel books = (ExercisesListModel) data;
        // A null result counts as an empty list, which hides the section below.
        fragment.exerciseBooks = books.result == null ? new ArrayList<BdExerciseBookItem>() : books.result;
        fragment.bookAdapter = new ExerciseBookAdapter2(fragment.getActivity(), 0);
        fragment.bookAdapter.setItems(fragment.exerciseBooks);
        fragment.exerciseListView.setAdapter(fragment.bookAdapter);
        fragment.coursewareLayout.setVisibility(fragment.exerciseBooks.isEmpty() ? View.GONE : View.VISIBLE);
        // Example: audioSetNum 12 with 10 books returned shows the link, while 10 with 10 hides
        // it.
        fragment.viewAllExercisesLayout.setVisibility(fragment.audioSetNum > fragment.exerciseBooks.size() ? View.VISIBLE : View.GONE);
        fragment.viewAllExercisesLayout.setOnClickListener(new ViewAllExercisesClickListener(fragment));
    }

    @Override
    public final void onFailure(Object data) {
    }
}
