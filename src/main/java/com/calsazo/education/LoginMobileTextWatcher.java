/*
 * Enables the next button on the mobile login screen only while the phone field holds exactly 11
 * characters. In every other case the button is made unclickable and restyled as inactive. The
 * field is read from the activity rather than from the callback's arguments, and only
 * onTextChanged does anything.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import com.education.studyking.R;

final class LoginMobileTextWatcher implements TextWatcher {
    final LoginActivity_InputMobile activity;

    LoginMobileTextWatcher(LoginActivity_InputMobile activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // An exact match is required: 10 or 12 characters both disable the button. The length is
        // counted, but the characters are not checked to be digits.
        if (this.activity.mobilePhoneEdit.getText().length() == 11) {
            this.activity.nextButton.setClickable(true);
            this.activity.nextButton.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_press));
            this.activity.nextButton.setBackgroundResource(R.drawable.textview_style);
            return;
        }
        // Disabling reverses all three calls above, so the clickable state and the colours never
        // disagree.
        this.activity.nextButton.setClickable(false);
        this.activity.nextButton.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_unpress));
        this.activity.nextButton.setBackgroundResource(R.drawable.textview_unpress);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
