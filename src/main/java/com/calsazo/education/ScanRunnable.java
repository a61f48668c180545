/*
 * Refreshes NewEducationFragment's status. It hides the recognizing text once ImageStore reports
 * no images under recognition, then runs NewEducationStatusRunnable with the current network flag.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.data.ImageStore;
import com.calsazo.education.util.AppConfig;

/** Looks at the uploads again: the recognition banner goes once nothing is under way. */
final class ScanRunnable implements Runnable {
    final NewEducationFragment fragment;

    ScanRunnable(NewEducationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A detached fragment has no activity, so returning here avoids passing null to ImageStore
        // and touching dead views.
        if (fragment.getActivity() == null) {
            return;
        }
        // Only a count of zero hides the text; any other count leaves it as it is.
        if (ImageStore.getRecognizingCount(fragment.getActivity()) == 0) {
            fragment.recognizingText.setVisibility(View.GONE);
        }
        // The status runnable runs at once on this thread, not posted, with the network flag as
        // read now.
        new NewEducationStatusRunnable(fragment, AppConfig.networkAvailable).run();
    }
}
