package com.calsazo.education.fragment;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;

/** Keeps the user info as the backend has it after a profile field was saved. */
final class ProfileUploadCallback implements DataCallback {
    final PersonalDetailFragment fragment;

    ProfileUploadCallback(PersonalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        UserSession.setUserInfo(fragment.getActivity(), (UserInfo) data);
    }

    @Override
    public final void onFailure(Object data) {
    }
}
