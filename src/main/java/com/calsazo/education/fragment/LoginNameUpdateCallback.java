/*
 * Takes the user info the backend returns after the login name changes, puts it on the profile
 * fragment and saves it to the session; a failure changes nothing.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;

/** Keeps the user info reloaded after the login name changed. */
final class LoginNameUpdateCallback implements DataCallback {
    final PersonalDetailFragment fragment;

    LoginNameUpdateCallback(PersonalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        // The result must be a UserInfo, or the cast throws ClassCastException.
        fragment.userInfo = (UserInfo) data;
        // The same object is held by the fragment and also saved to the session.
        UserSession.setUserInfo(fragment.getActivity(), fragment.userInfo);
    }

    @Override
    public final void onFailure(Object data) {
    }
}
