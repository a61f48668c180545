package com.calsazo.education;

import com.calsazo.education.model.PayModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;
import com.education.studyking.R;

/** The backend's word on an order a pay screen reported paid: paid goes on to onPaySuccess. */
final class PayQueryCallback implements DataCallback {
    final BasePayResultActivity activity;

    PayQueryCallback(BasePayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        if (data instanceof PayModel && ((PayModel) data).result.paid) {
            activity.onPaySuccess(activity);
        } else {
            ToastUtil.show(activity, activity.getString(R.string.pay_unfinished));
        }
    }

    @Override
    public final void onFailure(Object data) {
    }
}
