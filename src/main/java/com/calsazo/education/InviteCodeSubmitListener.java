package com.calsazo.education;

import android.app.Activity;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

/** The invite code was taken: the user info keeps it and the screen closes with RESULT_OK. */
final class InviteCodeSubmitListener implements DataCallback {
    final InviteInputActivity activity;

    InviteCodeSubmitListener(InviteInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        UserSession.setUserInfo(activity, (UserInfo) data);
        ToastUtil.show(activity, "邀请码提交成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onFailure(Object data) {
    }
}
