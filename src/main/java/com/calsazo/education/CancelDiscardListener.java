package com.calsazo.education;

import android.content.DialogInterface;

/** Giving up was cancelled: the dialog closes and the edits stay. */
final class CancelDiscardListener implements DialogInterface.OnClickListener {
    CancelDiscardListener(ClassSettingFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
