/*
 * Shows a full-screen photo guide and closes it when the guide view is tapped; the activity is its
 * own click listener.
 */
package com.calsazo.education;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.education.studyking.R;

/** How to photograph a question well; a tap closes it. */
public class TakePhotoGuider extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_photo_guide);
        findViewById(R.id.take_photo_guide).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
        // Runs right after finish so the closing uses the hold and fade animations instead of the
        // default transition.
        overridePendingTransition(R.anim.hold, R.anim.fade);
    }
}
