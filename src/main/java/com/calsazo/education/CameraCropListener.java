/*
 * Saves the cropped picture as a new question, asks UploadService to upload its id, and closes the
 * camera with an OK result.
 */
package com.calsazo.education;

import android.content.Intent;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.education.data.ImageStore;
import com.cameralib.education.CropListener;

import java.util.ArrayList;

/** Keeps the cropped shot as a new question, sends it to the upload service and leaves the camera. */
final class CameraCropListener implements CropListener {
    final CWACCameraActivity activity;

    CameraCropListener(CWACCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCropped(String imagePath) {
        ArrayList<String> uuids = new ArrayList<String>();
        // saveQuestion gives back the id under which the picture is stored; that id is what the
        // service uploads.
        uuids.add(ImageStore.saveQuestion(activity, imagePath));
        Intent intent = new Intent(activity, UploadService.class);
        // This must match UploadService.ACTION_UPLOAD, and the extra key must be "image_uuids", or
        // the service sends nothing.
        intent.setAction("com.alexbbb.uploadservice.action.upload");
        intent.putExtra("image_uuids", uuids);
        activity.startService(intent);
        activity.setResult(CWACCameraActivity.RESULT_OK);
        activity.finish();
    }
}
