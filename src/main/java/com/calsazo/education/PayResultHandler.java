package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;

import com.calsazo.education.model.PayModel;
import com.calsazo.education.pay.CoursewareType;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.PayHelper;
import com.education.studyking.R;

/**
 * Handles the outcome of a payment for the screen that started it: a pay app's word that the
 * order was paid (result 20000 Alipay, 20001 WeChat, with the "order" number) is believed only when
 * the backend confirms it; then the callback's onPayComplete, else its onPayProgress.
 */
public class PayResultHandler implements DataCallback {
    final Activity activity;
    PayCallback callback;

    /** payType: what was bought; the backend knows it by the order. */
    public PayResultHandler(Activity activity, CoursewareType payType) {
        this.activity = activity;
    }

    public final void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public final void handleResult(Activity activity, int resultCode, Intent data) {
        PayHelper helper = new PayHelper(activity);
        helper.setCallback(this);
        helper.queryPayResult(data.getStringExtra("order"), resultCode == 20000 ? 1 : 3);
    }

    @Override
    public final void onSuccess(Object data) {
        if (((PayModel) data).result.paid) {
            callback.onPayComplete(activity);
        } else {
            callback.onPayProgress(activity, activity.getString(R.string.pay_unfinished), 1);
        }
    }

    @Override
    public final void onFailure(Object data) {
        callback.onPayProgress(activity, String.valueOf(data), -1);
    }
}
