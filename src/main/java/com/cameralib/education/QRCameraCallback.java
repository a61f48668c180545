package com.cameralib.education;

/** The host of a QRCameraFragment: it gets the preview frames through the fragment's preview callback. */
public interface QRCameraCallback {
}
