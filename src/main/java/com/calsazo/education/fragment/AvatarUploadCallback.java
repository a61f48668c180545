/*
 * Handles the result of an avatar upload. On success, the fragment's userInfo takes the new image
 * url and the returned UserInfo is saved in UserSession; a failure changes nothing.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;

/** Keeps the user info with the uploaded avatar's url. */
final class AvatarUploadCallback implements DataCallback {
    final PersonalDetailFragment fragment;

    AvatarUploadCallback(PersonalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        // This cast requires the upload request to deliver a UserInfo on success.
        UserInfo info = (UserInfo) data;
        fragment.userInfo.setProfile_image_url(info.getProfile_image_url());
        UserSession.setUserInfo(fragment.getActivity(), info);
    }

    @Override
    public final void onFailure(Object data) {
    }
}
