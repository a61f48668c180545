package com.cameralib.education.callback;

/** What the camera screen tells its host: a picture, and the taps on its buttons. */
public interface CameraCallback {
    /** A picture was taken: its JPEG bytes and the rotation, in degrees, that shows it upright. */
    void onPictureTaken(byte[] data, int orientation, boolean nativeRotate);

    /** The shutter was pressed; the picture goes to cropping next. */
    void onCropStarted();

    void onPickPicture();

    void onGuideRequested();

    void onCancel();
}
