package com.calsazo.education;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.education.studyking.R;

/**
 * The launcher: shows the splash for a moment, then SplashRunnable moves on to Home or the guide.
 */
public class SplashActivity extends Activity {
    static final long SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new Handler().postDelayed(new SplashRunnable(this), SPLASH_MILLIS);
    }
}
