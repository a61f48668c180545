/*
 * Hosts a CropImageFragment for the image named in the launching intent. onCreate copies the
 * intent's image path, orientation and type into the fragment's arguments under the same keys,
 * registers a CropCallback bound to this activity as the crop listener, calls init, and then
 * places the fragment in the crop_activity container.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import com.cameralib.education.CropImageFragment;
import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;

public class CropActivity extends BaseFragmentActivity {

    String tag = CropActivity.class.getName();

    private CropImageFragment cropFragment;

    private String imagePath;

    private int initOrientation;

    private int cropType;

    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        imagePath = intent.getStringExtra("image-path");
        // Missing extras fall back to 0, and a missing image path stays null.
        initOrientation = intent.getIntExtra("init_orientation", 0);
        cropType = intent.getIntExtra("type", 0);

        setContentView(R.layout.crop_activity);

        CropCallback cropCallback = new CropCallback(CropActivity.this);
        cropFragment = new CropImageFragment();

        Bundle data = new Bundle();
        data.putString("image-path", imagePath);
        data.putInt("init_orientation", initOrientation);
        data.putInt("type", cropType);
        if (cropFragment != null) {
            cropFragment.setArguments(data);
        }

        cropFragment.setCropListener(cropCallback);
        // init runs after the arguments and the listener are in place.
        cropFragment.init();

        if (1 == initOrientation) {
            cropFragment.setImagePath(imagePath);
        }

        // commitAllowingStateLoss still commits if the activity state was already saved, rather
        // than throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.crop_activity, cropFragment).commitAllowingStateLoss();

    }
}
