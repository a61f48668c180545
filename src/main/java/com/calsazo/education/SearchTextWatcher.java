/*
 * Switches the teacher search screen between typing and history modes after each edit. Non-empty
 * text shows the cancel icon and sets cancelEnabled. Empty text clears that flag, shows the list
 * container and refreshes the history, then hides the results and the cancel icon and resets that
 * icon's image.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final SearchTeacherActivity activity;

    SearchTextWatcher(SearchTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Any text counts as non-empty, including only spaces, since the text is not trimmed.
        if (!TextUtils.isEmpty(editable.toString())) {
            this.activity.cancelEnabled = true;
            this.activity.ivSearchCancel.setVisibility(View.VISIBLE);
        } else {
            this.activity.cancelEnabled = false;
            this.activity.listContainer.setVisibility(View.VISIBLE);
            this.activity.refreshHistory();
            this.activity.resultContainer.setVisibility(View.GONE);
            this.activity.ivSearchCancel.setVisibility(View.GONE);
            this.activity.ivSearchCancel.setImageResource(com.education.studyking.R.drawable.close);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
