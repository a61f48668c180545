package com.calsazo.education;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;

/** Keeps the user info with the switches as the backend now has them. */
final class NotifyCallback implements DataCallback {
    final MessageNotifyActivity activity;

    NotifyCallback(MessageNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        UserSession.setUserInfo(activity, (UserInfo) data);
    }

    @Override
    public final void onFailure(Object data) {
    }
}
