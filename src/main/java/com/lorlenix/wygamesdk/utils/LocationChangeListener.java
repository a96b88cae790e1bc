/*
 * Passes each new location straight to DensityUtil.cacheLocation. The status and provider
 * callbacks do nothing, so enabling or disabling a provider leaves the cache unchanged.
 */
package com.lorlenix.wygamesdk.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 定位更新监听：新位置按 DensityUtil 的规则缓存
 */
class LocationChangeListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
        DensityUtil.cacheLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
