package com.calsazo.education;

import android.widget.CompoundButton;

/** The "sync to the circle" box decides whether the new topic is synced. */
final class SyncCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NewPostActivity activity;

    SyncCheckListener(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.syncToCircle = isChecked;
    }
}
