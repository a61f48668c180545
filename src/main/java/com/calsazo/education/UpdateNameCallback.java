package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;

/** The new name is saved: the screen closes with result code 0 and the name as "str". */
final class UpdateNameCallback implements DataCallback {
    final UpdateNameAndSchoolActivity activity;

    UpdateNameCallback(UpdateNameAndSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        UserSession.setUserInfo(activity, (UserInfo) data);
        activity.setResult(0, new Intent().putExtra("str", activity.loginName));
        activity.finish();
    }

    @Override
    public final void onFailure(Object data) {
    }
}
