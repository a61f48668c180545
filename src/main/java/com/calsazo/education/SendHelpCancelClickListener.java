package com.calsazo.education;

import android.view.View;

/** Closes the grade and subject dialog without taking the picks. */
final class SendHelpCancelClickListener implements View.OnClickListener {
    final SendHelpActivity activity;

    SendHelpCancelClickListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
    }
}
