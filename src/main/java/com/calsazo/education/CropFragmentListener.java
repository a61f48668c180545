package com.calsazo.education;

import com.cameralib.education.CropImageFragment;

/** Takes the user from cropping back to the camera for another shot. */
final class CropFragmentListener implements CropImageFragment.FragmentListener {
    final CWACCameraActivity activity;

    CropFragmentListener(CWACCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetake() {
        activity.showCameraFragment();
    }
}
