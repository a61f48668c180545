/*
 * Handles taps on the book column. It records the chosen book and restyles the OK button, but only
 * once a press has been chosen; no request is made at this level.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.education.studyking.R;

final class KnowledgePointLeafClickListener implements AdapterView.OnItemClickListener {

    final SelectKnowledgePointFragment fragment;

    KnowledgePointLeafClickListener(SelectKnowledgePointFragment selectKnowledgePointFragment) {
        this.fragment = selectKnowledgePointFragment;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // pressIndex stays -1 until a press is chosen, so taps on a stale book list are ignored.
        if (fragment.pressIndex != -1) {
            fragment.bookAdapter.setSelectedIndex(position);
            fragment.bookAdapter.notifyDataSetChanged();
            fragment.bookIndex = position;
            fragment.bookItem = fragment.books.get(position);
            fragment.okButton.setBackgroundResource(R.drawable.textview_style);
        }
    }
}
