/*
 * Holds the text, gap view and clear button of one search-history row, tied to
 * SearchTeacherActivity; the three view fields stay null until they are assigned.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** The views of a search-history row. */
final class SearchHistoryViewHolder {
    final SearchTeacherActivity activity;
    TextView historyText;
    View gapView;
    Button clearButton;

    SearchHistoryViewHolder(SearchTeacherActivity activity) {
        this.activity = activity;
    }
}
