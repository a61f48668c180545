/*
 * Decides what the VIP pay evaluate button does. Evaluate type "3" submits at once. Otherwise, a
 * press with no pending payment loads the balance. A press while a payment is pending submits for
 * VIP users; for other users it sets the result code -1 (RESULT_OK) and opens the VIP recharge
 * dialog. The pending flag is cleared after that step.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.View;

import com.calsazo.education.pay.CoursewareType;
import com.calsazo.education.pay.DialogHelper;

final class VipPayEvaluateClickListener implements View.OnClickListener {
    final VipPayEvaluateActivity activity;

    VipPayEvaluateClickListener(VipPayEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.evaluateType.equals("3")) {
            VipPayEvaluateActivity.submitPay(this.activity);
        } else if (!this.activity.pendingPay) {
            VipPayEvaluateActivity.loadBalance(this.activity);
        } else {
            if (this.activity.isVip) {
                VipPayEvaluateActivity.submitPay(this.activity);
            } else {
                this.activity.setResult(-1);
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                DialogHelper.show(this.activity, bundle, com.education.studyking.R.string.vip_recharge_title, CoursewareType.VIP);
            }
            this.activity.pendingPay = false;
        }
    }
}
