package com.calsazo.education;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.app.a.b;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;
import com.education.studyking.R;

/**
 * Brings the answer of a payment (made off the main thread) to the pay screen's pay fragment,
 * when it shows one. An unpaid answer is told to the user.
 */
public final class PayHandler extends Handler {
    /** msg.obj: {PayModel, Alipay's result}. */
    public static final int ALIPAY = 1;
    /** msg.obj: an Intent with the "order" number and WeChat's "err" code. */
    public static final int WECHAT = 3;

    final BasePayActivity activity;

    PayHandler(BasePayActivity activity, DataCallback callback) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean paid;
        if (msg.what == ALIPAY) {
            b result = (b) ((Object[]) msg.obj)[1];
            paid = result != null && "9000".equals(result.a);
        } else {
            paid = "0".equals(((Intent) msg.obj).getStringExtra("err"));
        }
        if (!paid) {
            ToastUtil.show(activity, activity.getString(R.string.pay_unfinished));
        }
        BasePayFragment fragment = activity.payFragment;
        if (fragment == null) {
            return;
        }
        if (msg.what == ALIPAY) {
            if (paid) {
                fragment.onOrderCreated(((Object[]) msg.obj)[0]);
            } else {
                fragment.onPayResult(msg.obj);
            }
        } else if (paid) {
            fragment.onPayAborted(msg.obj);
        } else {
            fragment.onPayFailed(msg.obj);
        }
    }
}
