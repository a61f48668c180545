/*
 * Applies the same rule as ForgotPwdInputWatcher with the two checks in the other order. The OK
 * button becomes clickable, with the pressed style, only while the verification code and the
 * password each have at least 6 characters; otherwise it gets the unpressed style.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import com.education.studyking.R;

final class ForgotPwdReverseWatcher implements TextWatcher {
    final ForgotPwdActivity_v4 activity;

    ForgotPwdReverseWatcher(ForgotPwdActivity_v4 activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The order of the checks does not change the result, since both must hold. For example,
        // code length 6 with password length 8 enables the button, and code length 4 with any
        // password disables it.
        if (activity.codeEdit.getText().length() >= 6
                && activity.passwordEdit.getText().length() >= 6) {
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
