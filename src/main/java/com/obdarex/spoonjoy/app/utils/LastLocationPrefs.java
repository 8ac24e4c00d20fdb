/*
 * Gets the device's last known position from LocationManager and keeps the user's last chosen area
 * in the "spoonjoy-prefs" SharedPreferences under five my-last-location keys. saveLastLocation and
 * commitLastLocation write the same keys synchronously. clearLastLocation writes null strings and
 * zero coordinates. loadLastLocation and readLastLocation rebuild a PREVIOUS-type AreaObject when
 * an address is stored.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.AreaObject.AreaType;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class LastLocationPrefs {

    /**
     * Returns null for a null ctx or when no enabled provider has a fix. The enabled providers are
     * scanned from last to first and the first non-null fix wins, whatever its age or accuracy.
     */
    public static LatLng getLastKnownLocation(Context ctx) {
        LatLng result = null;

        if (ctx != null) {
            LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            // getLastKnownLocation throws SecurityException when the app lacks location
            // permission.
            List<String> providers = locationManager.getProviders(true);
            Location bestLocation = null;
            for (int i = providers.size() - 1; i >= 0; i--) {
                bestLocation = locationManager.getLastKnownLocation(providers.get(i));
                if (bestLocation != null) {
                    break;
                }
            }

            if (bestLocation != null) {
                result = new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude());
            }
        }

        return result;
    }

    /**
     * Coordinates are stored as floats, so a latitude keeps only about 7 significant digits.
     * commit() writes before returning.
     */
    public static void saveLastLocation(Context c, AreaObject area) {
        SharedPreferences.Editor editor = c.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE).edit();
        editor.putString("my-last-location-address", area.address);
        editor.putString("my-last-location-place-id", area.placeId);
        editor.putString("my-last-location-area-id", area.areaId);
        editor.putFloat("my-last-location-lat", (float) area.location.latitude);
        editor.putFloat("my-last-location-lng", (float) area.location.longitude);
        editor.commit();
    }

    /**
     * Writes exactly the same keys and values as saveLastLocation.
     */
    public static void commitLastLocation(Context c, AreaObject area) {
        SharedPreferences.Editor editor = c.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE).edit();
        editor.putString("my-last-location-address", area.address);
        editor.putString("my-last-location-place-id", area.placeId);
        editor.putString("my-last-location-area-id", area.areaId);
        editor.putFloat("my-last-location-lat", (float) area.location.latitude);
        editor.putFloat("my-last-location-lng", (float) area.location.longitude);
        editor.commit();
    }

    /**
     * Putting null for a string key removes it from SharedPreferences, so after this
     * loadLastLocation sees no address and returns null.
     */
    public static void clearLastLocation(Context c) {
        SharedPreferences.Editor editor = c.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE).edit();
        editor.putString("my-last-location-address", null);
        editor.putString("my-last-location-address", null);
        editor.putString("my-last-location-place-id", null);
        editor.putString("my-last-location-area-id", null);
        editor.putFloat("my-last-location-lat", 0.0f);
        editor.putFloat("my-last-location-lng", 0.0f);
        editor.commit();
    }

    /**
     * The address alone decides whether an area is built; a stored address with missing place or
     * area id still yields an AreaObject with those fields null. Absent coordinates read back as
     * 0.0.
     */
    public static AreaObject loadLastLocation(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE);
        String address = prefs.getString("my-last-location-address", null);
        String placeId = prefs.getString("my-last-location-place-id", null);
        String areaId = prefs.getString("my-last-location-area-id", null);
        float lat = prefs.getFloat("my-last-location-lat", 0.0f);
        float lng = prefs.getFloat("my-last-location-lng", 0.0f);

        AreaObject area = null;
        if (address != null) {
            area = new AreaObject(placeId, address, new LatLng(lat, lng), areaId, AreaType.PREVIOUS);
        }

        return area;
    }

    /**
     * Reads the same keys with the same rules as loadLastLocation.
     */
    public static AreaObject readLastLocation(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE);
        String address = prefs.getString("my-last-location-address", null);
        String placeId = prefs.getString("my-last-location-place-id", null);
        String areaId = prefs.getString("my-last-location-area-id", null);
        float lat = prefs.getFloat("my-last-location-lat", 0.0f);
        float lng = prefs.getFloat("my-last-location-lng", 0.0f);

        AreaObject area = null;
        if (address != null) {
            area = new AreaObject(placeId, address, new LatLng(lat, lng), areaId, AreaType.PREVIOUS);
        }

        return area;
    }

}
