package com.baidu.appx.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known location, when the app holds a location permission.
 */
public class LocationUtil {
    private static Location lastLocation() {
        Context context = AppInfo.getContext();
        if (context == null) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are asked; the first with a cached fix wins, so their order
            // decides which fix is returned.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            AdLog.log(e.toString());
        }
        return null;
    }

    public static boolean hasLocation() {
        return lastLocation() != null;
    }

    public static double getLatitude() {
        Location location = lastLocation();
        // 0 also means no location; use hasLocation to tell it from a real 0. Each getter reads
        // again, so latitude and longitude may come from different fixes.
        return location == null ? 0 : location.getLatitude();
    }

    public static double getLongitude() {
        Location location = lastLocation();
        return location == null ? 0 : location.getLongitude();
    }
}
