/*
 * Handles the recharge button on RechargeCardActivity: it reads the typed card password, stops
 * with a toast when the password is empty, and otherwise hands it to a new PayHelper that reports
 * back to the activity.
 */
package com.calsazo.education;

import android.text.TextUtils;
import android.view.View;

import com.calsazo.education.request.PayHelper;
import com.calsazo.util.ToastUtil;
import com.education.studyking.R;

/** Sends the card password to the pay service; an empty one is refused here. */
final class RechargeButtonClickListener implements View.OnClickListener {
    final RechargeCardActivity activity;

    RechargeButtonClickListener(RechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String cardPwd = activity.cardPwdEditText.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so a password of spaces passes
        // this check.
        if (TextUtils.isEmpty(cardPwd)) {
            ToastUtil.show(activity, activity.getString(R.string.recharge_card_empty));
            return;
        }
        PayHelper payHelper = new PayHelper(activity);
        // The activity is set as callback before rechargeCard is called, so it is already
        // registered when the request starts.
        payHelper.setCallback(activity);
        payHelper.rechargeCard(cardPwd);
    }
}
