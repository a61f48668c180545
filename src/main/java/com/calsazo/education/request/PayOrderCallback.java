package com.calsazo.education.request;

import com.calsazo.education.model.PayModel;
import com.calsazo.util.ToastUtil;

/** A new order goes on to be paid; a refused one is told to the user. */
final class PayOrderCallback implements DataCallback {
    final PayHelper helper;
    final int payPlatform;

    PayOrderCallback(PayHelper helper, int payPlatform) {
        this.helper = helper;
        this.payPlatform = payPlatform;
    }

    @Override
    public final void onSuccess(Object data) {
        helper.startPayment((PayModel) data, payPlatform);
    }

    @Override
    public final void onFailure(Object data) {
        ToastUtil.show(helper.context, String.valueOf(data));
    }
}
