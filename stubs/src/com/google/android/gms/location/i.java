package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.n;

/**
 * Stand-in for Play services' LocationServices, under the renamed name the code calls:
 * {@code a} is LocationServices.API and {@code b} the FusedLocationApi, whose
 * {@code a(client)} is getLastLocation. The fused last location answers the newest of the last
 * known locations of the platform LocationManager's providers, or null when none has one.
 */
public class i {

    public static final Api a = new Api();

    public static final FusedLocationApi b = new FusedLocationApi();

    public static class FusedLocationApi {

        public Location a(n client) {
            LocationManager manager = (LocationManager) client.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }
    }
}
