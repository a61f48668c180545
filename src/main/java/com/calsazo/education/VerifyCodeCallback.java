package com.calsazo.education;

import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

/** The code is on its way: its salt code is kept for the reset and the resend lock starts. */
final class VerifyCodeCallback implements DataCallback {
    final SetPasswd activity;

    VerifyCodeCallback(SetPasswd activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object saltCode) {
        this.activity.verifyToken = (String) saltCode;
        this.activity.startCountdown();
    }

    @Override
    public final void onFailure(Object msg) {
        ToastUtil.show(this.activity, (String) msg);
    }
}
