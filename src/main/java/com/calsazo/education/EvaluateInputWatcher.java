/*
 * Watches the evaluation text box. On each change it updates the length counter, and at level 3 it
 * enables the submit button only while the box holds text.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.education.studyking.R;

final class EvaluateInputWatcher implements TextWatcher {
    final EvaluateAudioActivity activity;

    EvaluateInputWatcher(EvaluateAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the edit field itself rather than from s. For example, 12
        // characters render as a blue 12 followed by /200.
        activity.contentLengthView.setText(Html.fromHtml("<font color='#0091ff'>"
                + activity.contentEdit.getText().toString().length() + "</font>/200"));

        // Other levels leave the button as it is, so only level 3 makes text required to submit.
        if (activity.level == 3) {
            if (0 < activity.contentEdit.getText().toString().length()) {
                activity.confirmButton.setClickable(true);
                activity.confirmButton.setTextColor(activity.getResources().getColorStateList(
                        R.color.text_color_press));
                activity.confirmButton.setBackgroundResource(R.drawable.textview_style);
            } else {
                activity.confirmButton.setClickable(false);
                activity.confirmButton.setTextColor(activity.getResources().getColorStateList(
                        R.color.text_color_unpress));
                activity.confirmButton.setBackgroundResource(R.drawable.textview_unpress);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
