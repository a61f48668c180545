/*
 * Opens VipLogActivity from the VIP service screen on a click, with no extras in the intent.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;

/** Opens the VIP records. */
final class PayLogClickListener implements View.OnClickListener {
    final VipServiceActivity activity;

    PayLogClickListener(VipServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, VipLogActivity.class));
    }
}
