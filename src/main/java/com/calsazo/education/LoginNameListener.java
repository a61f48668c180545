package com.calsazo.education;

import com.calsazo.education.request.DataCallback;

/** The name is saved: the setup is done and the screen closes. */
final class LoginNameListener implements DataCallback {
    final PersonSetMsgActivity activity;

    LoginNameListener(PersonSetMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.finish();
    }

    @Override
    public void onFailure(Object data) {
    }
}
