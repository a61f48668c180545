/*
 * Applies the same test to the set-password form on each text change. It enables the OK button
 * only when the password is six or more characters long and the code is exactly six, and disables
 * it otherwise. Only clickability and background change; the text colour is left as it is.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordInputWatcher implements TextWatcher {
    final SetPasswd activity;

    PasswordInputWatcher(SetPasswd activity) {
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
        // Both fields are read from the activity, so the result does not depend on which field
        // fired.
        if (this.activity.passwordInput.getText().toString().length() >= 6 && this.activity.codeInput.getText().toString().length() == 6) {
            this.activity.okButton.setClickable(true);
            this.activity.okButton.setBackgroundResource(com.education.studyking.R.drawable.textview_style);
        } else {
            this.activity.okButton.setClickable(false);
            this.activity.okButton.setBackgroundResource(com.education.studyking.R.drawable.textview_unpress);
        }
    }
}
