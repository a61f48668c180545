/*
 * Enables the next button on the profile screen when any of three fields has content, and disables
 * it otherwise. Each time, the button's text colour and background are restyled. The fields are
 * read from the activity rather than from the callback arguments, so the result does not depend on
 * which field fired.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import com.education.studyking.R;

final class PersonSetMsgTextWatcher implements TextWatcher {
    final PersonSetMsgActivity activity;

    PersonSetMsgTextWatcher(PersonSetMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The thresholds differ: the user name needs one character, but grade and school text need
        // two, so a single-character grade or school label does not count.
        if (this.activity.userNameEdit.getText().toString().length() > 0 || this.activity.gradeText.getText().length() > 1 || this.activity.schoolText.getText().toString().length() > 1) {
            this.activity.nextButton.setClickable(true);
            this.activity.nextButton.setTextColor(this.activity.getResources().getColorStateList(R.color.selector_yellow_default_white_pressed));
            this.activity.nextButton.setBackgroundResource(R.drawable.textview_style);
            return;
        }
        this.activity.nextButton.setClickable(false);
        // The disabled state uses a plain grey colour, while the enabled state uses a colour state
        // list.
        this.activity.nextButton.setTextColor(this.activity.getResources().getColor(R.color.gray));
        this.activity.nextButton.setBackgroundResource(R.drawable.textview_unpress);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
