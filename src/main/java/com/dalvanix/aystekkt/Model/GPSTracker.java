package com.dalvanix.aystekkt.Model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Gives the newest last known location of the enabled providers. Tracking is off when no provider
 * is enabled, no location is known or the location permission is missing.
 */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : locationManager.getProviders(true)) {
                Location sonKonum = locationManager.getLastKnownLocation(provider);
                if (sonKonum != null && (location == null || sonKonum.getTime() > location.getTime())) {
                    location = sonKonum;
                }
            }
        } catch (Exception e) {
            Log.i("log_tag", "Konum alınamadı KOD:" + e.toString());
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
