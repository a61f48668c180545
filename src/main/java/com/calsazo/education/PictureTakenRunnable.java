/*
 * Runs once a shot is taken. It writes the picture bytes to the activity's imageFile, then calls
 * showCrop with the file's path, the same bytes and a rotation. The rotation is 0 when the camera
 * already turned the picture, else the given orientation.
 */
package com.calsazo.education;

import com.calsazo.education.util.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/** Keeps a shot in the camera's image file and shows it for cropping, turned upright unless the camera did. */
final class PictureTakenRunnable implements Runnable {
    final CWACCameraActivity activity;
    final boolean nativeRotate;
    final int orientation;
    final byte[] data;

    PictureTakenRunnable(CWACCameraActivity activity, boolean nativeRotate, int orientation, byte[] data) {
        this.activity = activity;
        this.nativeRotate = nativeRotate;
        this.orientation = orientation;
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            FileOutputStream out = new FileOutputStream(activity.imageFile);
            out.write(data);
            // If writing fails, the error is only logged; the crop screen still opens and still
            // gets the bytes held in memory.
            out.close();
        } catch (IOException e) {
            LogUtil.e("拍照", "保存失败 " + e);
        }
        // Example: nativeRotate false with orientation 90 passes 90; nativeRotate true passes 0
        // whatever the orientation.
        activity.showCrop(nativeRotate ? 0 : orientation, activity.imageFile.getAbsolutePath(), data, 1);
    }
}
