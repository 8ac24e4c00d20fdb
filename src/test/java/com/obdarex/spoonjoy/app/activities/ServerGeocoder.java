/*
 * A Robolectric shadow that replaces android.location.Geocoder in tests that list it among their
 * shadows. isPresent always reports a geocoder. getFromLocation fetches geocoding JSON for the
 * coordinates through AppTest.http and turns each result, up to max, into an Address. caller
 * records the thread of the latest lookup so a test can check where the lookup ran.
 */
package com.obdarex.spoonjoy.app.activities;

import android.location.Address;
import android.location.Geocoder;

import com.obdarex.spoonjoy.app.AppTest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The phone's geocoder in tests: like the platform's, it asks Google's geocoding service, here the
 * stand-in server's. The formatted address is the one address line; the locality is its last part.
 */
@Implements(Geocoder.class)
public class ServerGeocoder {

    /** The thread of the latest lookup. */
    static volatile Thread caller;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
        // caller is volatile, so a test reading it on another thread sees this write.
        caller = Thread.currentThread();
        List<Address> out = new ArrayList<>();
        try {
            JSONArray results = new JSONObject(AppTest.http("http://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng, null))
                    .getJSONArray("results");
            // The loop stops at max or at the end of the results; a max of 0 gives an empty list.
            for (int i = 0; i < results.length() && i < max; i++) {
                String text = results.getJSONObject(i).getString("formatted_address");
                Address address = new Address(Locale.ENGLISH);
                address.setAddressLine(0, text);
                // Locality is the text after the last ", ": for "27th Main, HSR Layout" it is "HSR
                // Layout". With no ", " at all, lastIndexOf gives -1, so the substring starts at
                // 1.
                address.setLocality(text.substring(text.lastIndexOf(", ") + 2));
                out.add(address);
            }
        } catch (JSONException e) {
            // JSON errors are rethrown as IOException, the checked exception that getFromLocation
            // declares and its callers already handle.
            throw new IOException(e);
        }
        return out;
    }
}
