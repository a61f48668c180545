/*
 * Runs a camera preview on a SurfaceView and passes taps and pictures to a CameraCallback.
 * onResume picks the camera by the "frontCamera" argument, works out how far its pictures are
 * turned relative to the screen, and opens it; onPause stops and releases it, so the camera is
 * held only while the fragment is resumed. The display is attached once both the camera and the
 * surface holder exist, whichever of onResume and surfaceCreated comes last.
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

import com.cameralib.education.callback.CameraCallback;
import com.education.studyking.R;

import java.io.IOException;

/**
 * The camera preview with a shutter, an album, a guide and a cancel button. The camera is open
 * while the fragment is resumed; a picture goes to the CameraCallback.
 */
public class DemoCameraFragment extends Fragment implements View.OnClickListener, SurfaceHolder.Callback,
        Camera.PictureCallback {
    /**
     * Must be set before the buttons are used or a picture is taken, because every tap and picture
     * goes to it unchecked.
     */
    private CameraCallback cameraCallback;
    private Camera camera;
    private SurfaceHolder holder;
    /** Degrees the camera's pictures are turned by, to be turned back. */
    private int orientation;

    public static DemoCameraFragment newInstance(boolean frontCamera) {
        DemoCameraFragment fragment = new DemoCameraFragment();
        Bundle args = new Bundle();
        args.putBoolean("frontCamera", frontCamera);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_fragment, container, false);
        ((SurfaceView) view.findViewById(R.id.camera_preview)).getHolder().addCallback(this);
        view.findViewById(R.id.camera_shutter).setOnClickListener(this);
        view.findViewById(R.id.camera_pick).setOnClickListener(this);
        view.findViewById(R.id.camera_guide).setOnClickListener(this);
        view.findViewById(R.id.camera_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean front = getArguments().getBoolean("frontCamera");
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera whose facing matches the argument; if none matches, id stays 0,
        // the first camera.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) {
                id = i;
                break;
            }
        }
        Camera.getCameraInfo(id, info);
        // getRotation gives 0 to 3 quarter turns, so this is the screen's rotation in degrees.
        int degrees = getActivity().getWindowManager().getDefaultDisplay().getRotation() * 90;
        // For a front camera the screen rotation is added instead of subtracted. For example, a
        // back camera mounted at 90 on a screen turned 90 gives (90 - 90 + 360) % 360 = 0, and a
        // front camera at 270 on an unturned screen gives 270.
        orientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
        camera = Camera.open(id);
        startPreview();
    }

    @Override
    public void onPause() {
        // Releasing here frees the camera for other apps and for the next onResume, which opens it
        // again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        if (camera != null) {
            try {
                // Before the surface exists, the preview starts with no display; surfaceCreated
                // calls this again to attach it.
                if (holder != null) {
                    camera.setPreviewDisplay(holder);
                }
            } catch (IOException e) {
                // If the display cannot be set, the preview is not started.
                return;
            }
            camera.startPreview();
        }
    }

    /** Shows the live picture again after a shot. */
    public void resumePreview() {
        // Needed because taking a picture stops the preview.
        startPreview();
    }

    public Camera.Size getPictureSize() {
        // Valid only while the camera is open, between onResume and onPause.
        return camera.getParameters().getPictureSize();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_shutter) {
            if (camera != null) {
                camera.takePicture(null, null, this);
            }
        } else if (v.getId() == R.id.camera_pick) {
            cameraCallback.onPickPicture();
        } else if (v.getId() == R.id.camera_guide) {
            cameraCallback.onGuideRequested();
        } else if (v.getId() == R.id.camera_cancel) {
            cameraCallback.onCancel();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera shot) {
        // onCropStarted comes first. The bytes follow, with the orientation to turn them back by
        // and false as the third flag.
        cameraCallback.onCropStarted();
        cameraCallback.onPictureTaken(data, orientation, false);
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
        // Cleared so that startPreview never hands the camera a destroyed surface.
        holder = null;
    }
}
