package com.calsazo.education.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;

/**
 * Finds the device's location from Android's last known location and hands it to the callback.
 */
public final class AppConfigLoader {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    public AppConfigLoader(Context context, LocationCallback callback) {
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
                callback.onLocationReceived(new AMapLocation(last));
                return;
            }
        }
    }
}
