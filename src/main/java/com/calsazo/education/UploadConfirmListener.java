/*
 * Handles the history screen's failed-uploads dialog: item 0 re-uploads the failed images through
 * the activity, and item 1 deletes them from the image store.
 */
package com.calsazo.education;

import android.content.DialogInterface;

import com.calsazo.education.data.ImageStore;

/** The failed-uploads dialog of the history: 0 uploads them all again, 1 deletes them. */
final class UploadConfirmListener implements DialogInterface.OnClickListener {
    final HistoryActivity activity;

    UploadConfirmListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            HistoryActivity.reuploadFailedImages(activity);
        } else if (which == 1) {
            ImageStore.deleteFailed(activity);
        }
        // Other item values only close the dialog; in every case the banners are redrawn
        // afterwards to show the re-upload or deletion.
        dialog.dismiss();
        activity.refreshStatus();
    }
}
