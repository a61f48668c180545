package com.calsazo.education;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** Keeps the camera screen's latest turn rates; a fast turn counts as a shake. */
final class GyroscopeListener implements SensorEventListener {
    /** Radians per second above which the phone is being shaken. */
    static final double SHAKE_RATE = 2.0;

    final CWACCameraActivity activity;

    GyroscopeListener(CWACCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        activity.gyroX = event.values[0];
        activity.gyroY = event.values[1];
        activity.gyroZ = event.values[2];
        activity.gyroTimestamp = event.timestamp;
        activity.gyroLastTime = System.currentTimeMillis();
        activity.gyroCount++;
        if (Math.sqrt(activity.gyroX * activity.gyroX + activity.gyroY * activity.gyroY + activity.gyroZ * activity.gyroZ) > SHAKE_RATE) {
            activity.shakeDetected = true;
            activity.shakeCount++;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
