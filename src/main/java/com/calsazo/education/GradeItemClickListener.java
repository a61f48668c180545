/*
 * Marks the tapped grade and records it on the screen as the pending choice, ready for later
 * sending.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.GradeItem;

import java.util.ArrayList;

/** A grade of the dialog was tapped: it is marked and becomes the pending choice (name and id). */
final class GradeItemClickListener implements AdapterView.OnItemClickListener {
    final PersonSetMsgActivity activity;
    final ArrayList<GradeItem> grades;

    GradeItemClickListener(PersonSetMsgActivity activity, ArrayList<GradeItem> grades) {
        this.activity = activity;
        this.grades = grades;
    }

    /**
     * Position indexes both grades and the adapter, so the list must be in the dialog's row order;
     * tapping the third row sets gradeIndex to 2 and highlights row 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GradeItem grade = grades.get(position);
        activity.gradeIndex = position;
        activity.gradeName = grade.name;
        // _id must hold a decimal integer, or Integer.parseInt throws NumberFormatException out of
        // the click.
        activity.pendingIndex = Integer.parseInt(grade._id);
        activity.gradeAdapter.setSelectedPosition(position);
        // Needed after setSelectedPosition so the rows redraw with the new mark.
        activity.gradeAdapter.notifyDataSetChanged();
    }
}
