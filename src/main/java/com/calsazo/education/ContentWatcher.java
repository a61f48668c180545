/*
 * After each edit of the complaint reason, asks the pay screen to recompute its confirm state and
 * redraws the rating list.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

/** The complaint's reason changed: the confirm button and its label follow. */
final class ContentWatcher implements TextWatcher {
    final VipPayActivity activity;

    ContentWatcher(VipPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs the state update first and then the list notify, on every edit, including one that
        // empties the text.
        activity.updateConfirmState();
        activity.adapter.notifyDataSetChanged();
    }
}
