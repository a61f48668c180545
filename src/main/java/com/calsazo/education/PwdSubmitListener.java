/*
 * Once the backend accepts the new password, it shows 密码修改成功 and closes ChangePwdActivity. A
 * failure does nothing here, so the screen stays open.
 */
package com.calsazo.education;

import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

/** The password is changed: says so and closes the screen. */
final class PwdSubmitListener implements DataCallback {
    final ChangePwdActivity activity;

    PwdSubmitListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        ToastUtil.show(activity, "密码修改成功");
        activity.finish();
    }

    @Override
    public final void onFailure(Object data) {
    }
}
