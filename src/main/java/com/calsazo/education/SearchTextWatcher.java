package com.calsazo.education;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Switches the search screen between keyword mode and history mode as the text changes.
 */
final class SearchTextWatcher implements TextWatcher {
    final SearchTeacherActivity activity;

    SearchTextWatcher(SearchTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE.
        if (!TextUtils.isEmpty(editable.toString())) {
            this.activity.cancelEnabled = true;
            this.activity.ivSearchCancel.setVisibility(0);
        } else {
            // Emptying the text brings back the history list and hides the results and the cancel
            // icon.
            this.activity.cancelEnabled = false;
            this.activity.listContainer.setVisibility(0);
            this.activity.refreshHistory();
            this.activity.resultContainer.setVisibility(8);
            this.activity.ivSearchCancel.setVisibility(8);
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
