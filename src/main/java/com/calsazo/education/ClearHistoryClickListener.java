package com.calsazo.education;

import android.view.View;

/** Forgets the search keywords and empties the shown history. */
final class ClearHistoryClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;

    ClearHistoryClickListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.clearHistory();
        adapter.activity.refreshHistory();
    }
}
