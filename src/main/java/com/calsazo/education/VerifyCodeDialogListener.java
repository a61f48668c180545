package com.calsazo.education;

import com.calsazo.education.widget.VerifyCodeDialog;

/** The code is on its way: its salt code is kept and the resend countdown runs. */
final class VerifyCodeDialogListener implements VerifyCodeDialog.OnCodeSentListener {
    final SaltCodeCallback callback;

    VerifyCodeDialogListener(SaltCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCodeSent(String saltCode) {
        this.callback.activity.token = saltCode;
        Register_NoMobile.startResendCountdown(this.callback.activity);
    }
}
