/*
 * Re-checks the set-password form on every edit. The OK button becomes clickable with the active
 * background when the password has at least six characters and the code exactly six; otherwise it
 * is disabled.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordConfirmWatcher implements TextWatcher {
    final SetPasswd activity;

    PasswordConfirmWatcher(SetPasswd activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // For example, a 7-character password with a 5-character code leaves the button disabled.
        if (this.activity.passwordInput.getText().toString().length() >= 6 && this.activity.codeInput.getText().toString().length() == 6) {
            this.activity.okButton.setClickable(true);
            this.activity.okButton.setBackgroundResource(com.education.studyking.R.drawable.textview_style);
        } else {
            this.activity.okButton.setClickable(false);
            this.activity.okButton.setBackgroundResource(com.education.studyking.R.drawable.textview_unpress);
        }
    }
}
