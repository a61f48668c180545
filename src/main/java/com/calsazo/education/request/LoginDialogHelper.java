package com.calsazo.education.request;

import android.app.Activity;
import android.app.AlertDialog;

import com.education.studyking.R;

/** Asks a user who is not logged in to log in first. */
public final class LoginDialogHelper {
    private LoginDialogHelper() {
    }

    public static AlertDialog showLoginDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.login_required)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
