/*
 * Opens the device camera when created and holds it until destroyed, showing only the
 * activity_test layout.
 */
package com.calsazo.education;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;

@SuppressLint("HandlerLeak")
public class TestActivity extends BaseFragmentActivity implements View.OnClickListener {
    /** The camera this screen holds until it is destroyed; null when it could not be opened. */
    Camera camera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        camera = openCamera();
    }

    /**
     * 打开相机，失败时返回null
     * @return
     */
    private static Camera openCamera() {
        Camera camera = null;
        try {
            // Camera.open() takes the first back-facing camera and throws if the camera cannot be
            // opened. Any exception is swallowed, so the screen still opens with a null camera.
            camera = Camera.open();
        } catch (Exception e) {
            // Ignore
        }
        return camera;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Releasing frees the camera for other apps. The null check covers a failed open.
        if (camera != null) {
            camera.release();
        }
        super.onDestroy();
    }
}
