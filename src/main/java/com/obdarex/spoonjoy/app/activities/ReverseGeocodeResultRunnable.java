/*
 * UI-thread step for a web geocoding result: shows the request's position with six decimals and
 * the result's formatted_address.
 */
package com.obdarex.spoonjoy.app.activities;

import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

class ReverseGeocodeResultRunnable implements Runnable {
    final ReverseGeocodeRequest parent;
    final JSONObject result;

    ReverseGeocodeResultRunnable(ReverseGeocodeRequest parent, JSONObject result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            parent.parent.fragment.markerInfoView.setText("lat: " + String.format("%.6f", parent.position.latitude) + ", long: " + String.format("%.6f", parent.position.longitude));
            // Without formatted_address, getString throws after the coordinates were already
            // updated, and the exception is logged.
            parent.parent.fragment.addressView.setText(result.getString("formatted_address"));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
