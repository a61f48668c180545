/*
 * Handles the photo-question tab's failed-uploads dialog: item 0 restarts the upload service and
 * toasts how many questions it queued, item 1 deletes the failed images. Any choice then dismisses
 * the dialog and redraws the tab's status for the current network state.
 */
package com.calsazo.education;

import android.content.DialogInterface;

import com.calsazo.education.data.ImageStore;
import com.calsazo.education.util.AppConfig;
import com.calsazo.util.ToastUtil;

/** The failed-uploads dialog of the photo-question tab: 0 uploads them all again, 1 deletes them. */
final class UploadChoiceListener implements DialogInterface.OnClickListener {
    final NewEducationFragment fragment;

    UploadChoiceListener(NewEducationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            int count = NewEducationFragment.startUploadService(fragment);
            // A count of 3 gives the toast 3道题目重新上传.
            ToastUtil.show(fragment.getActivity(), count + "道题目重新上传");
        } else if (which == 1) {
            ImageStore.deleteFailed(fragment.getActivity());
        }
        dialog.dismiss();
        // The status runnable runs directly on this thread rather than being posted, with the
        // network flag read now.
        new NewEducationStatusRunnable(fragment, AppConfig.networkAvailable).run();
    }
}
