package com.calsazo.education;

import android.content.Intent;
import android.view.View;

/** Opens the recharge card screen; its success comes back to the option screen as request 10000. */
final class RechargeCardClickListener implements View.OnClickListener {
    final RechargeOptionActivity activity;

    RechargeCardClickListener(RechargeOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, RechargeCardActivity.class), 10000);
    }
}
