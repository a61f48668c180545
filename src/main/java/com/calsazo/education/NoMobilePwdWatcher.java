/*
 * Refreshes the no-mobile register screen's OK button on every edit of the field it watches. It
 * uses the same update as the phone watcher, so an edit in either field recomputes the button.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

final class NoMobilePwdWatcher implements TextWatcher {
    final Register_NoMobile activity;

    NoMobilePwdWatcher(Register_NoMobile activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The changed text is not passed on; the update receives only the activity.
        Register_NoMobile.updateOkButtonState(this.activity);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
