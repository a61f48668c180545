package com.calsazo.education;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;

@SuppressLint("HandlerLeak")
public class TestActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The returned camera is not kept.
        openCamera();
    }

    /**
     * 打开相机，失败时返回null
     * @return
     */
    private static Camera openCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            // Ignore
        }
        return camera;
    }

    @Override
    public void onClick(View v) {

    }
}
