/*
 * Cleans and checks the recharge card password as it is typed. If
 * RechargeCardActivity.stripNonAlphanumeric changes the text, the field is rewritten with the
 * result and the cursor is moved to its end. Unchanged text of ten or more characters enables the
 * recharge button, and shorter unchanged text disables it.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import com.education.studyking.R;

final class RechargeCardTextWatcher implements TextWatcher {
    final RechargeCardActivity activity;

    RechargeCardTextWatcher(RechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String source = this.activity.cardPwdEditText.getText().toString();
        String stripNonAlphanumeric = RechargeCardActivity.stripNonAlphanumeric(source);
        // Calling setText fires this watcher again. On that pass the text is already unchanged by
        // the strip, so one of the branches below sets the button state.
        if (!source.equals(stripNonAlphanumeric)) {
            this.activity.cardPwdEditText.setText(stripNonAlphanumeric);
            // setText moves the cursor to the start, so it is put back at the end to let typing
            // continue after the rewritten text.
            this.activity.cardPwdEditText.setSelection(stripNonAlphanumeric.length());
        } else if (this.activity.cardPwdEditText.getText().length() >= 10) {
            this.activity.rechargeButton.setClickable(true);
            this.activity.rechargeButton.setTextColor(this.activity.getResources().getColorStateList(R.color.selector_yellow_default_white_pressed));
            this.activity.rechargeButton.setBackgroundResource(R.drawable.textview_style);
        } else {
            this.activity.rechargeButton.setClickable(false);
            this.activity.rechargeButton.setTextColor(this.activity.getResources().getColor(R.color.gray));
            this.activity.rechargeButton.setBackgroundResource(R.drawable.textview_unpress);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
