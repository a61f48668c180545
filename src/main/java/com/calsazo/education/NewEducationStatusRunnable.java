/*
 * Updates the banners on NewEducationFragment from a network flag fixed when the runnable is
 * built. The flag reflects the state at that moment, not when the runnable runs. With a network,
 * it reads the failed and recognizing counts from ImageStore, shows each banner when needed and
 * sets networkState to 1. Without a network, it reuses the upload entrance for a no-network
 * message and sets networkState to 0.
 */
package com.calsazo.education;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.education.studyking.R;
import com.calsazo.education.data.ImageStore;

/**
 * Refreshes the upload and recognition banners from a captured flag.
 */
final class NewEducationStatusRunnable implements Runnable {
    final NewEducationFragment fragment;
    final boolean networkAvailable;

    NewEducationStatusRunnable(NewEducationFragment fragment, boolean networkAvailable) {
        this.fragment = fragment;
        this.networkAvailable = networkAvailable;
    }

    @Override
    public final void run() {
        if (this.networkAvailable) {
            int failedCount = ImageStore.getFailedCount(this.fragment.getActivity());
            // Example: 2 failed uploads shows the entrance with 2 in its text, while 0 hides it.
            if (failedCount > 0) {
                this.fragment.uploadEntrance.setVisibility(View.VISIBLE);
                this.fragment.uploadText.setText(String.format("%d道题目上传失败", failedCount));
            } else {
                this.fragment.uploadEntrance.setVisibility(View.GONE);
            }
            int recognizingCount = ImageStore.getRecognizingCount(this.fragment.getActivity());
            // There is no else branch, so with 0 recognizing, recognizingText keeps whatever
            // visibility it already had.
            if (recognizingCount > 0) {
                this.fragment.recognizingText.setVisibility(View.VISIBLE);
                // The animation is loaded once and cached on the fragment with the fragment's
                // listener attached, then restarted on later runs.
                if (this.fragment.fadeAnimation == null) {
                    this.fragment.fadeAnimation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.slide_in_from_top);
                    this.fragment.fadeAnimation.setAnimationListener(this.fragment.animationListener);
                }
                this.fragment.recognizingText.startAnimation(this.fragment.fadeAnimation);
                this.fragment.recognizingText.setText(recognizingCount + "道题正在识别中...");
            }
            this.fragment.networkState = 1;
            return;
        }
        // The upload entrance doubles as the offline notice, so this text replaces any failure
        // count shown before.
        this.fragment.uploadEntrance.setVisibility(View.VISIBLE);
        this.fragment.uploadText.setText("没有网络了，检查一下吧！");
        this.fragment.networkState = 0;
    }
}
