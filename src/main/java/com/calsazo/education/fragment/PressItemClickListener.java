package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles taps on the press column, once a subject is chosen and while no request runs: selects the press,
 * requests the books of grade, subject and press at level 3, and clears the book choice.
 */
final class PressItemClickListener implements AdapterView.OnItemClickListener {
    final SelectKnowledgePointFragment fragment;

    PressItemClickListener(SelectKnowledgePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.subjectIndex != -1 && !fragment.requesting) {
            SelectKnowledgePointFragment.markRequesting(fragment);
            fragment.pressAdapter.setSelectedIndex(position);
            fragment.pressIndex = position;
            fragment.pressItem = fragment.presses.get(position);
            fragment.pressAdapter.notifyDataSetChanged();
            SelectKnowledgePointFragment.requestKnowledgeData(fragment, fragment.gradeItem.id, fragment.subjectItem.id, fragment.pressItem.id, 3);
            SelectKnowledgePointFragment.clearBooks(fragment);
            SelectKnowledgePointFragment.resetOkButton(fragment);
            fragment.bookIndex = -1;
        }
    }
}
