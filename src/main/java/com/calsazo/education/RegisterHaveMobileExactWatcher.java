/*
 * Enables the OK button on the register screen only when the code field holds exactly six
 * characters and the password field holds at least six. In every other case the button is made
 * unclickable and restyled as inactive.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import com.education.studyking.R;

final class RegisterHaveMobileExactWatcher implements TextWatcher {
    final Register_HaveMobile activity;

    RegisterHaveMobileExactWatcher(Register_HaveMobile activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: code "123456" with a six-character password enables the button, but "1234567"
        // disables it. That is where this watcher differs from RegisterHaveMobileAtLeastWatcher.
        if (6 == this.activity.codeEt.getText().length() && this.activity.pwdEt.getText().length() >= 6) {
            this.activity.okBtn.setClickable(true);
            this.activity.okBtn.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_press));
            this.activity.okBtn.setBackgroundResource(R.drawable.textview_style);
            return;
        }
        // The state is recomputed on each change, so any edit that breaks the rule turns the
        // button off again.
        this.activity.okBtn.setClickable(false);
        this.activity.okBtn.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_unpress));
        this.activity.okBtn.setBackgroundResource(R.drawable.textview_unpress);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
