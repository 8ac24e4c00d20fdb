/*
 * Looks up an address for the map camera's target as the camera moves, using one worker thread at
 * a time. Each move stores the target, sets the static cameraChanged flag and starts a thread only
 * while the static isGeocoding flag is clear. The worker geocodes the latest target with the
 * platform Geocoder and posts the first match to the UI thread. An IOException hands the target to
 * ReverseGeocodeRequest on its own thread instead.
 */
package com.obdarex.spoonjoy.app.activities;

import android.location.Address;
import android.location.Geocoder;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class CameraIdleListener implements GoogleMap.OnCameraChangeListener {

   final MapLocationFragment fragment;
   final GoogleMap map;
   // The latest camera target, read on the UI thread for the lookups on a worker thread.
   volatile LatLng target;

    CameraIdleListener(MapLocationFragment fragment, GoogleMap map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        target = cameraPosition.target;
        MapLocationFragment.cameraChanged = true;
        // A move during a running lookup only sets cameraChanged; the running worker picks it up
        // when it finishes.
        if (!MapLocationFragment.isGeocoding) {
            MapLocationFragment.isGeocoding = true;
            new Thread(new Runnable() {
                public void run() {
                    reverseGeocode();
                }
            }).start();
        }
    }

    void reverseGeocode() {
        try {
            MapLocationFragment.cameraChanged = false;
            MapLocationFragment.isGeocoding = true;
            LatLng position = target;
            Geocoder geocoder = new Geocoder(fragment.getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(position.latitude, position.longitude, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                fragment.getActivity().runOnUiThread(new AddressUpdateRunnable(this, position, address));
            }
        } catch (IOException ioe) {
            requestGeocodeOverNetwork();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        MapLocationFragment.isGeocoding = false;
        // A move during the lookup makes the result stale, so the newest target is looked up again
        // on this same thread.
        if (MapLocationFragment.cameraChanged) {
            reverseGeocode();
        }
    }

    void requestGeocodeOverNetwork() {
        LatLng position = target;
        new Thread(new ReverseGeocodeRequest(this, position)).start();
    }
}
