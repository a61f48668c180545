/*
 * Sends every editor action from the search field to SearchTeacherActivity.rightTextViewClick.
 */
package com.calsazo.education;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's search key searches, as the 搜索 button does. */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchTeacherActivity activity;

    SearchEditorActionListener(SearchTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Neither actionId nor event is checked, so any editor action searches, not only the
        // search key.
        activity.rightTextViewClick();
        // Returning true marks the action as handled, so the default behaviour for that action
        // does not run.
        return true;
    }
}
