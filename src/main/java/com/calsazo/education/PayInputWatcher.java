/*
 * Refreshes the VIP pay screen's pay button after each edit of a watched field, through
 * VipPayEvaluateActivity.refreshPayButton.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

/** Any input of the VIP pay screen changed: the pay button follows (refreshPayButton). */
final class PayInputWatcher implements TextWatcher {
    final VipPayEvaluateActivity activity;

    PayInputWatcher(VipPayEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // afterTextChanged runs once the edit is in the field. Only the activity is passed on, not
        // the edit's details.
        VipPayEvaluateActivity.refreshPayButton(activity);
    }
}
