/*
 * Closes the already-registered dialog shown from SaltCodeCallback and does nothing else, so the
 * typed mobile and the screen stay as they were.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.view.View;

/** Stays on the register screen. */
final class RegisteredDialogCancelListener implements View.OnClickListener {
    final AlertDialog dialog;

    RegisteredDialogCancelListener(SaltCodeCallback callback, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
