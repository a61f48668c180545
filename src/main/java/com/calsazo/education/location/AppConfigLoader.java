package com.calsazo.education.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

/**
 * Finds the device's location from Android's last known location and hands it to the callback on
 * the main thread after the caller's current work, as a location service answers (null when none is
 * known); stop() drops an answer not yet handed on.
 */
public final class AppConfigLoader {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AppConfigLoader(Context context, final LocationCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (String provider : PROVIDERS) {
            Location last;
            try {
                last = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                last = null;
            }
            if (last != null) {
                final AMapLocation location = new AMapLocation(last);
                handler.post(() -> callback.onLocationReceived(location));
                return;
            }
        }
        handler.post(() -> callback.onLocationReceived(null));
    }

    public final void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
