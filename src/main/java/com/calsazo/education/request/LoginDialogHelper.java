package com.calsazo.education.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.calsazo.education.LoginActivity_InputMobile;
import com.education.studyking.R;

/** Asks a user who is not logged in to log in first; its login button opens the login screen. */
public final class LoginDialogHelper {
    private LoginDialogHelper() {
    }

    public static AlertDialog showLoginDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.login_required)
                .setPositiveButton(R.string.login, (d, which) -> activity.startActivity(new Intent(activity, LoginActivity_InputMobile.class)))
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
