/*
 * Enables the login button once the password field holds six or more characters, and disables it
 * below that. Each time, the button's text colour and background are restyled to match. Only
 * onTextChanged acts; the other two callbacks are empty.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import com.education.studyking.R;

final class LoginPwdTextWatcher implements TextWatcher {
    final LoginActivity_InputPwd activity;

    LoginPwdTextWatcher(LoginActivity_InputPwd activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Greater than 5 means six or more: "abcde" leaves the button off and "abcdef" turns it
        // on.
        if (this.activity.pwdEdit.getText().length() > 5) {
            this.activity.loginButton.setClickable(true);
            this.activity.loginButton.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_press));
            this.activity.loginButton.setBackgroundResource(R.drawable.textview_style);
            return;
        }
        // The state is set on every change, so deleting back to five characters turns the button
        // off again.
        this.activity.loginButton.setClickable(false);
        this.activity.loginButton.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_unpress));
        this.activity.loginButton.setBackgroundResource(R.drawable.textview_unpress);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
