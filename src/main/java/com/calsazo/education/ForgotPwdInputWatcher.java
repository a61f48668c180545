/*
 * Enables the OK button on the password reset screen only while both the new password and the
 * verification code have at least 6 characters. The check reruns on every change. Otherwise the
 * button is made unclickable with the unpressed look.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import com.education.studyking.R;

final class ForgotPwdInputWatcher implements TextWatcher {
    final ForgotPwdActivity_v4 activity;

    ForgotPwdInputWatcher(ForgotPwdActivity_v4 activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are read from the activity rather than from s, so the same check holds
        // whichever field changed. For example, a 6-character code with a 5-character password
        // keeps the button off.
        if (activity.passwordEdit.getText().length() >= 6
                && activity.codeEdit.getText().length() >= 6) {
            activity.okButton.setClickable(true);
            activity.okButton.setTextColor(activity.getResources()
                    .getColorStateList(R.color.text_color_press));
            activity.okButton.setBackgroundResource(R.drawable.textview_style);
        } else {
            activity.okButton.setClickable(false);
            activity.okButton.setTextColor(activity.getResources()
                    .getColorStateList(R.color.text_color_unpress));
            activity.okButton.setBackgroundResource(R.drawable.textview_unpress);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
