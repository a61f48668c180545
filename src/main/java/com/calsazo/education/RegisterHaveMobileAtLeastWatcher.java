/*
 * Enables the OK button on the register screen when both the code field and the password field
 * hold at least six characters, and disables it otherwise. Unlike RegisterHaveMobileExactWatcher,
 * a code longer than six characters still counts.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import com.education.studyking.R;

final class RegisterHaveMobileAtLeastWatcher implements TextWatcher {
    final Register_HaveMobile activity;

    RegisterHaveMobileAtLeastWatcher(Register_HaveMobile activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: code "1234567" with password "abcdef" enables the button, while code "12345"
        // disables it whatever the password is.
        if (6 <= this.activity.codeEt.getText().length() && this.activity.pwdEt.getText().length() >= 6) {
            this.activity.okBtn.setClickable(true);
            this.activity.okBtn.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_press));
            this.activity.okBtn.setBackgroundResource(R.drawable.textview_style);
            return;
        }
        // Both fields are read on each change, so editing either one can switch the button off.
        this.activity.okBtn.setClickable(false);
        this.activity.okBtn.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_unpress));
        this.activity.okBtn.setBackgroundResource(R.drawable.textview_unpress);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
