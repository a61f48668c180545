package com.calsazo.education;

import com.calsazo.education.request.DataCallback;

/** The school is saved on the backend: the user's info is reloaded (submitSchool). */
final class SaveSchoolCallback implements DataCallback {
    final SchoolFragment fragment;

    SaveSchoolCallback(SchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        fragment.submitSchool();
    }

    @Override
    public void onFailure(Object data) {
    }
}
