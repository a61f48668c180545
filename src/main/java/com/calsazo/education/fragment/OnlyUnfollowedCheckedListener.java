package com.calsazo.education.fragment;

import android.widget.CompoundButton;

/** The unfollowed-only switch: the nearby list is asked for again with the new choice. */
final class OnlyUnfollowedCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NearbyTeacherFragment fragment;

    OnlyUnfollowedCheckedListener(NearbyTeacherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        fragment.onlyUnfollowed = checked;
        fragment.refresh();
    }
}
