package com.calsazo.education.location;

import com.amap.api.location.AMapLocation;

/** Told the device's location once AppConfigLoader has it. */
public interface LocationCallback {
    void onLocationReceived(AMapLocation location);
}
