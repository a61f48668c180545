/*
 * Finishes the after-registration settings screen once the backend returns the completed profile.
 */
package com.calsazo.education;

import android.app.Activity;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;

/** Keeps the completed profile and closes the screen with RESULT_OK. */
final class UserInfoCallback implements DataCallback {
    final SettingAfterRegActivity activity;

    UserInfoCallback(SettingAfterRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        // The session is written before finishing, so the caller can read the new info when it
        // handles RESULT_OK.
        UserSession.setUserInfo(activity, (UserInfo) data);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * A failure leaves the screen open with no message.
     */
    @Override
    public final void onFailure(Object data) {
    }
}
