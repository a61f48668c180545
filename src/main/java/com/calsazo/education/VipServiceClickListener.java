/*
 * Opens the VIP recharge dialog from the VIP service screen on any click. It passes no bundle,
 * unlike the evaluate screen, which passes a type of "1".
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.pay.CoursewareType;
import com.calsazo.education.pay.DialogHelper;

final class VipServiceClickListener implements View.OnClickListener {
    final VipServiceActivity activity;

    VipServiceClickListener(VipServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.show(this.activity, null, com.education.studyking.R.string.vip_recharge_title, CoursewareType.VIP);
    }
}
