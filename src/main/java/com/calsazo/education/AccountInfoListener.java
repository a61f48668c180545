package com.calsazo.education;

import com.calsazo.education.request.DataCallback;

import org.json.JSONObject;

/**
 * The VIP tuition, asked for before paying: whether it covers the payment; the next tap then pays
 * or, when it does not, opens the recharge.
 */
final class AccountInfoListener implements DataCallback {
    final VipPayEvaluateActivity activity;

    AccountInfoListener(VipPayEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        double balance = ((JSONObject) data).optDouble("balance", 0);
        activity.isVip = balance >= activity.payAmount;
        activity.pendingPay = true;
        activity.payButton.setText(activity.isVip ? "学费余额" + balance + "元，确认支付" + activity.payAmount + "元" : "学费余额不足，去充值");
    }

    @Override
    public final void onFailure(Object data) {
    }
}
