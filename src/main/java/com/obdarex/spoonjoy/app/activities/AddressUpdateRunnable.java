/*
 * Runs on the UI thread with one Geocoder result and writes the position, to six decimals, and the
 * joined address lines into the map fragment's two text views; any exception goes to Crashlytics.
 */
package com.obdarex.spoonjoy.app.activities;

import android.location.Address;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;

class AddressUpdateRunnable implements Runnable {

    final CameraIdleListener parent;
    final LatLng position;
    final Address address;

    AddressUpdateRunnable(CameraIdleListener parent, LatLng position, Address address) {
        this.parent = parent;
        this.position = position;
        this.address = address;
    }

    @Override
    public void run() {
        try {
            parent.fragment.markerInfoView.setText("lat: " + String.format("%.6f", position.latitude) + ", long: " + String.format("%.6f", position.longitude));
            String addressText = "";
            // Lines "A" and "B" give "A, B, ", and then the last two characters are cut off. With
            // no lines the text is empty, so substring throws and the address view keeps its old
            // text.
            for (int j = 0; j <= address.getMaxAddressLineIndex(); j++) {
                addressText += address.getAddressLine(j) + ", ";
            }
            parent.fragment.addressView.setText(addressText.substring(0, addressText.length() - 2));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
