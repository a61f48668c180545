/*
 * Dismisses the grade dialog it was built with, and nothing else: no grade is sent and no field of
 * the screen changes.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.view.View;

/** Closes the grade dialog without sending anything. */
final class GradeCancelListener implements View.OnClickListener {
    final AlertDialog dialog;

    /**
     * The activity argument is not kept; only the dialog is needed.
     */
    GradeCancelListener(PersonSetMsgActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
