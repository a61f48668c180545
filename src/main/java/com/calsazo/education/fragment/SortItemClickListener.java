/*
 * Serves two sort popups, chosen by the constructor; the fields of the other case stay null, and
 * onItemClick branches on whether bookFragment is set. For exercise books it stores the order and
 * reloads. For teachers it stores the sort, resets TeacherFragment's page and sends a new search
 * whose result goes to that fragment's onSuccess.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.GradeItem;
import com.calsazo.education.request.TeacherApi;

import java.util.ArrayList;

/** A sort chosen in the sort popup: the bar shows it and the list is asked for again in that order. */
final class SortItemClickListener implements AdapterView.OnItemClickListener {
    final ExtendedTeacherFragment fragment;
    final ArrayList<GradeItem> items;
    final ExerciseBookFragment bookFragment;

    SortItemClickListener(ExtendedTeacherFragment fragment, ArrayList<GradeItem> items) {
        this.fragment = fragment;
        this.items = items;
        this.bookFragment = null;
    }

    /** The exercise books' sort popup: the order's value goes with the list's next pages. */
    SortItemClickListener(ExerciseBookFragment bookFragment) {
        this.fragment = null;
        this.items = null;
        this.bookFragment = bookFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (bookFragment != null) {
            GradeItem order = bookFragment.sortItems.get(position);
            // The item's _id must be a numeric string, otherwise parseInt throws
            // NumberFormatException.
            bookFragment.sortType = Integer.parseInt(order._id);
            // defaultSort keeps the chosen name for labels set later.
            bookFragment.defaultSort = order.name;
            bookFragment.updateFilterLabels(true, order.name, "", "");
            bookFragment.sortPopup.dismiss();
            bookFragment.reload();
            return;
        }
        GradeItem sort = items.get(position);
        fragment.sortType = sort._id;
        fragment.defaultSortLabel = sort.name;
        fragment.sortText.setText(sort.name);
        // The popup may already be gone, since SortDismissListener sets it to null when it closes.
        if (fragment.sortPopup != null) {
            fragment.sortPopup.dismiss();
        }
        TeacherApi api = new TeacherApi(fragment.getActivity());
        api.setCallback(fragment.teacherFragment);
        // Matches the page 1 request below; if teachers come back, onSuccess raises pageIndex to
        // 2, so the next pull-up asks for page 2.
        fragment.teacherFragment.pageIndex = 1;
        api.searchTeachers(true, fragment.subjectId, fragment.gradeId, fragment.sortType, 1);
    }
}
