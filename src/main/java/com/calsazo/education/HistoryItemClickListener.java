/*
 * Puts a saved keyword back into the search box and searches again.
 */
package com.calsazo.education;

import android.view.View;

/** Searches again for the tapped keyword of the history. */
final class HistoryItemClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    final int position;

    HistoryItemClickListener(SearchHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // position was fixed when the row was bound and indexes the adapter's items array.
        adapter.activity.etSearch.setText(adapter.items[position]);
        // Runs after setText, so the search reads the keyword just placed in the box.
        adapter.activity.rightTextViewClick();
    }
}
