package com.calsazo.education.fragment;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.DataCallback;

/** Once the backend has ended the session, ends it on the device too and leaves the profile. */
final class ExitConfirmListener implements DataCallback {
    final PersonalDetailFragment fragment;

    ExitConfirmListener(PersonalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        UserSession.clearSession(fragment.getActivity());
        fragment.getActivity().finish();
    }

    @Override
    public final void onFailure(Object data) {
    }
}
