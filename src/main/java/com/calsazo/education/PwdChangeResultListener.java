package com.calsazo.education;

import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

/** With the change's salt code as the session id, the entered passwords are sent. */
final class PwdChangeResultListener implements DataCallback {
    final ChangePwdActivity activity;

    PwdChangeResultListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        activity.sessionId = (String) data;
        ChangePwdActivity.submitPasswordChange(activity, activity.oldPwd, activity.newPwd);
    }

    @Override
    public final void onFailure(Object data) {
        ToastUtil.show(activity, String.valueOf(data));
    }
}
