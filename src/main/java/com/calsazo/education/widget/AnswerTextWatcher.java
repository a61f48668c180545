/*
 * Watches InputView's answer field and, after every edit, sets the send button's clickable flag,
 * enabled flag and background together, so the button never looks active while it cannot be
 * tapped, or the other way round.
 */
package com.calsazo.education.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.education.studyking.R;

/** Enables InputView's button while there is text or an image, and disables it when neither is left. */
final class AnswerTextWatcher implements TextWatcher {
    final InputView inputView;

    AnswerTextWatcher(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // hasImage is read again at each edit, so an image alone keeps the button on when the
        // field is emptied; this watcher only runs on text edits, so a change to hasImage alone is
        // not reflected here until the text changes.
        if (s.length() > 0 || inputView.hasImage) {
            inputView.button.setClickable(true);
            inputView.button.setEnabled(true);
            inputView.button.setBackgroundResource(R.drawable.textview_style);
        } else {
            inputView.button.setClickable(false);
            inputView.button.setEnabled(false);
            inputView.button.setBackgroundResource(R.drawable.textview_unpress);
        }
    }
}
