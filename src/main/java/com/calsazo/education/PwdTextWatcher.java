/*
 * Switches the OK button's background between textview_style and textview_unpress as the password
 * fields change. Only the drawable changes; this does not enable or disable the button.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import com.education.studyking.R;

/** The OK button looks pressable while both password fields hold text. */
final class PwdTextWatcher implements TextWatcher {
    final ChangePwdActivity activity;

    PwdTextWatcher(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Both fields are read each time, so the watcher works on either one. Example: old
        // password filled but new one empty gives false, so textview_unpress.
        boolean filled = activity.oldPwdInput.length() > 0 && activity.newPwdInput.length() > 0;
        activity.okButton.setBackgroundResource(filled ? R.drawable.textview_style : R.drawable.textview_unpress);
    }
}
