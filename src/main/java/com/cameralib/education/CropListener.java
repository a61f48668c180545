package com.cameralib.education;

/** Told where the cropped picture was saved. */
public interface CropListener {
    void onCropped(String imagePath);
}
