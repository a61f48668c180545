/*
 * Records the tapped subject's position on SendHelpActivity and marks that subject in the subject
 * adapter.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

/** Picks the question's subject. */
final class SendHelpSubjectClickListener implements AdapterView.OnItemClickListener {
    final SendHelpActivity activity;

    SendHelpSubjectClickListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index counts within the list the chosen grade offers, either the first three
        // subjects or all of them; picking a new grade resets it to -1.
        activity.subjectIndex = position;
        activity.subjectAdapter.setSelectedPosition(position);
        // Redraws the grid so the mark moves to the new subject.
        activity.subjectAdapter.notifyDataSetChanged();
    }
}
