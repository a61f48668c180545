/*
 * Routes the results of a VIP recharge payment. On completion it reuses the given intent to open
 * the VIP log screen with a fade, then finishes the payment activity. Progress reports are passed
 * unchanged to the fragment's own pay listener.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;

final class VipRechargeCallback implements PayCallback {
    final VipRechargePayFragment fragment;
    final Intent intent;

    VipRechargeCallback(VipRechargePayFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final void onPayComplete(Context context) {
        this.intent.setClass(this.fragment.payActivity, VipLogActivity.class);
        this.fragment.startActivity(this.intent);
        this.fragment.payActivity.overridePendingTransition(com.education.studyking.R.anim.fade, com.education.studyking.R.anim.hold);
        this.fragment.payActivity.finish();
    }

    @Override
    public final void onPayProgress(Context context, String message, int code) {
        this.fragment.payListener.onPayProgress(context, message, code);
    }
}
