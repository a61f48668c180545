/*
 * Shows a camera preview that fills the fragment and passes every preview frame to the
 * Camera.PreviewCallback given to newInstance. The default camera is opened in onResume and
 * released in onPause. The surface holder arrives through surfaceCreated, and whichever of the two
 * comes last attaches it to the camera.
 */
package com.cameralib.education;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

/** The camera preview for scanning: each preview frame goes to the preview callback. */
public class QRCameraFragment extends Fragment implements SurfaceHolder.Callback {
    private Camera.PreviewCallback previewCallback;
    private Camera camera;
    private SurfaceHolder holder;

    public static QRCameraFragment newInstance(Camera.PreviewCallback previewCallback) {
        QRCameraFragment fragment = new QRCameraFragment();
        fragment.previewCallback = previewCallback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView preview = new SurfaceView(getActivity());
        preview.getHolder().addCallback(this);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Camera.open() without an id opens the first back-facing camera.
        camera = Camera.open();
        camera.setPreviewCallback(previewCallback);
        startPreview();
    }

    @Override
    public void onPause() {
        if (camera != null) {
            // The callback is removed before release so that no frame reaches it after the camera
            // is given up.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        if (camera != null) {
            try {
                // With no surface yet, the preview starts without a display; surfaceCreated calls
                // this again to attach it.
                if (holder != null) {
                    camera.setPreviewDisplay(holder);
                }
            } catch (IOException e) {
                return;
            }
            camera.startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so that a later startPreview does not use a destroyed surface.
        holder = null;
    }
}
