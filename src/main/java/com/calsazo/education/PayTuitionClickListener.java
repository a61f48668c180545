/*
 * Opens VipPayActivity, where the lesson is rated before paying. No extras are sent, and the
 * service screen is not finished, so it stays beneath.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;

/** "支付学费": rate the lesson first (VipPayActivity), then pay it. */
final class PayTuitionClickListener implements View.OnClickListener {
    final VipServiceActivity activity;

    PayTuitionClickListener(VipServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, VipPayActivity.class));
    }
}
