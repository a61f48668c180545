package com.calsazo.education;

import android.content.Intent;

import com.cameralib.education.CropListener;

/** Hands the cropped picture's path ("image-path") back to whoever opened the crop screen. */
final class CropCallback implements CropListener {
    final CropActivity activity;

    CropCallback(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCropped(String imagePath) {
        Intent data = new Intent();
        data.putExtra("image-path", imagePath);
        activity.setResult(CropActivity.RESULT_OK, data);
        activity.finish();
    }
}
