package com.calsazo.education;

import android.view.View;

import com.calsazo.education.login.UserSession;

/**
 * Logs in with the registered number instead: it becomes the last mobile and the register screen
 * closes with 20, on which the password screen switches to it.
 */
final class RegisteredDialogSubmitListener implements View.OnClickListener {
    final SaltCodeCallback callback;

    RegisteredDialogSubmitListener(SaltCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        Register_NoMobile activity = this.callback.activity;
        UserSession.setLastMobile(activity, activity.mobileNumber);
        activity.setResult(20);
        activity.finish();
    }
}
