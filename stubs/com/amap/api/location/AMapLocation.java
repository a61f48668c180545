// Plain stand-in for the AMap location SDK's AMapLocation; the app fills it from Android's LocationManager.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    /** The human-readable place, as the app shows it; Android's LocationManager gives none, so null. */
    public String getAddress() {
        return null;
    }
}
