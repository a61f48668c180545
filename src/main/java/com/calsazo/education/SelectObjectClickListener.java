/*
 * Opens the grade-and-subject dialog on SendHelpActivity. It prepares the dialog's view through
 * setupSelectDialog, then builds a new AlertDialog around that view and shows it.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.view.View;

/** Opens the dialog that picks the question's grade and subject. */
final class SelectObjectClickListener implements View.OnClickListener {
    final SendHelpActivity activity;

    SelectObjectClickListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This call comes first because the dialog below is built from activity.dialogView.
        SendHelpActivity.setupSelectDialog(activity);
        // A new builder and dialog are made on every tap and kept on the activity, where
        // SendHelpCancelClickListener dismisses them.
        activity.dialogBuilder = new AlertDialog.Builder(activity);
        activity.dialog = activity.dialogBuilder.setView(activity.dialogView).create();
        activity.dialog.show();
    }
}
