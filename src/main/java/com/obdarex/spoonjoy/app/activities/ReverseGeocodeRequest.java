/*
 * Fallback address lookup used when the platform Geocoder throws an IOException. It asks the
 * Google Geocoding web service about the given position and hands the first result to
 * ReverseGeocodeResultRunnable on the UI thread.
 */
package com.obdarex.spoonjoy.app.activities;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class ReverseGeocodeRequest implements Runnable {
    final CameraIdleListener parent;
    final LatLng position;

    /**
     * The position is fixed at construction, so the result is shown with the coordinates that were
     * asked for, even if the camera has moved since.
     */
    ReverseGeocodeRequest(CameraIdleListener parent, LatLng position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet("https://maps.googleapis.com/maps/api/geocode/json?latlng=" + position.latitude + "," + position.longitude + "&sensor=true");
            HttpResponse response = httpClient.execute(request);
            String responseText = EntityUtils.toString(response.getEntity());
            // A non-200 reply, a status other than OK or an empty result list shows nothing.
            // Exceptions are only logged, and no retry follows.
            if (response.getStatusLine().getStatusCode() == 200) {
                JSONObject responseObject = new JSONObject(responseText);
                if (responseObject.getString("status").equals("OK")) {
                    JSONArray results = responseObject.getJSONArray("results");
                    if (results.length() > 0) {
                        JSONObject result = results.getJSONObject(0);
                        parent.fragment.getActivity().runOnUiThread(new ReverseGeocodeResultRunnable(this, result));
                    }
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
