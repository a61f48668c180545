package com.calsazo.education;

import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;
import com.education.studyking.R;

/** The password is set: on to the login. A refused code is cleared for a new one. */
final class ResetPasswordCallback implements DataCallback {
    final SetPasswd activity;

    ResetPasswordCallback(SetPasswd activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        ToastUtil.show(this.activity, "密码设置成功");
        this.activity.onRightClicked();
    }

    @Override
    public final void onFailure(Object status) {
        if (status == null) {
            ToastUtil.show(this.activity, this.activity.getString(R.string.network_error));
        } else {
            this.activity.codeInput.setText("");
        }
    }
}
