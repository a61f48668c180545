// Plain stand-in for the AMap location SDK's AMapLocation; the app fills it from Android's LocationManager.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
        if (location instanceof AMapLocation) {
            address = ((AMapLocation) location).address;
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /** The human-readable place, as the app shows it. */
    public String g() {
        return address;
    }
}
