package com.calsazo.education;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** Keeps the camera screen's latest accelerations (gravity left out); a sharp move counts as a shake. */
final class LinearAccelerationListener implements SensorEventListener {
    /** Metres per second squared above which the phone is being shaken. */
    static final double SHAKE_ACCELERATION = 3.0;

    final CWACCameraActivity activity;

    LinearAccelerationListener(CWACCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        activity.accelX = event.values[0];
        activity.accelY = event.values[1];
        activity.accelZ = event.values[2];
        activity.accelTimestamp = event.timestamp;
        activity.accelLastTime = System.currentTimeMillis();
        activity.accelCount++;
        if (Math.sqrt(activity.accelX * activity.accelX + activity.accelY * activity.accelY + activity.accelZ * activity.accelZ) > SHAKE_ACCELERATION) {
            activity.shakeDetected = true;
            activity.shakeCount++;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
