/*
 * Enables the verify button of the name-and-school screen only while the name field holds text. On
 * every change it updates the button's colour, clickable state and background. It reads the name
 * field itself rather than the changed text passed in, so the check gives the same result
 * whichever field fires it.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

final class NameSchoolTextWatcher implements TextWatcher {
    final UpdateNameAndSchoolActivity activity;

    NameSchoolTextWatcher(UpdateNameAndSchoolActivity activity) {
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
        if (this.activity.nameEt.getText().length() > 0) {
            this.activity.verifyBtn.setTextColor(this.activity.getResources().getColorStateList(com.education.studyking.R.color.text_color_press));
            this.activity.verifyBtn.setClickable(true);
            this.activity.verifyBtn.setBackgroundResource(com.education.studyking.R.drawable.textview_style);
        } else if (this.activity.nameEt.getText().length() == 0) {
            this.activity.verifyBtn.setTextColor(this.activity.getResources().getColorStateList(com.education.studyking.R.color.text_color_unpress));
            this.activity.verifyBtn.setClickable(false);
            this.activity.verifyBtn.setBackgroundResource(com.education.studyking.R.drawable.textview_unpress);
        }
    }
}
