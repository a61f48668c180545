package com.calsazo.education;

import android.content.Context;
import android.content.Intent;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.request.PayHelper;

/**
 * Base of the screens that open a pay screen and take its answer: result 20000 (paid in Alipay)
 * or 20001 (paid in WeChat) with the "order" number. The payment is believed only when the
 * backend confirms it (handlePayResult); then onPaySuccess.
 */
public abstract class BasePayResultActivity extends BaseFragmentActivity {
    /** Made in onCreate by a subclass whose handlePayResult asks the backend; null in the others. */
    protected PayHelper payHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == 20000 || resultCode == 20001) && data != null) {
            if (payHelper != null) {
                payHelper.setCallback(new PayQueryCallback(this));
            }
            handlePayResult(data.getStringExtra("order"), resultCode == 20000 ? 1 : 3);
        }
    }

    /** Asks the backend whether the order, paid on platform payType (1 Alipay, 3 WeChat), is paid. */
    public abstract void handlePayResult(String orderId, int payType);

    protected abstract void onPaySuccess(Context activity);
}
