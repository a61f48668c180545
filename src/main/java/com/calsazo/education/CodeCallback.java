package com.calsazo.education;

import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

/** The login's verify code: kept on the screen until the login sends it. */
final class CodeCallback implements DataCallback {
    final LoginActivity_InputPwd activity;

    CodeCallback(LoginActivity_InputPwd activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object code) {
        this.activity.verifyCode = (String) code;
    }

    @Override
    public final void onFailure(Object msg) {
        ToastUtil.show(this.activity, (String) msg);
    }
}
