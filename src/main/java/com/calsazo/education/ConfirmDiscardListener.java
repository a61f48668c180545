/*
 * Acts as the discard button of the edits dialog: it closes the dialog, then ends the fragment's
 * activity with RESULT_CANCELED.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.DialogInterface;

/** The edits are given up: the screen closes with RESULT_CANCELED. */
final class ConfirmDiscardListener implements DialogInterface.OnClickListener {
    final ClassSettingFragment fragment;

    ConfirmDiscardListener(ClassSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The result is set before finish so that the caller receives RESULT_CANCELED.
        fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        fragment.getActivity().finish();
    }
}
