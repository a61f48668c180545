package com.calsazo.education;

import com.calsazo.education.request.DataCallback;

/** The province and city are saved on the backend: the user's info is reloaded. */
final class AreaUpdateListener implements DataCallback {
    final PersonSetMsgActivity activity;

    AreaUpdateListener(PersonSetMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.loadUserInfo();
    }

    @Override
    public void onFailure(Object data) {
    }
}
