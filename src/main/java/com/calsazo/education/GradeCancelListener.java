package com.calsazo.education;

import android.app.AlertDialog;
import android.view.View;

/** Closes the grade dialog without sending anything. */
final class GradeCancelListener implements View.OnClickListener {
    final PersonSetMsgActivity activity;
    final AlertDialog dialog;

    GradeCancelListener(PersonSetMsgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
