/*
 * Reverse-geocodes one coordinate pair off the main thread and shows the result in the Home
 * screen's address view. onPreExecute puts up the pin label, doInBackground fetches at most one
 * address and formats it, and onPostExecute hands the text to showAddress. showAddress either
 * restarts the lookup for Home's current location or displays the text. After displaying, it
 * passes the text to the callback if there is one, and otherwise bumps Home's map-state counter
 * and logs a location-selection event. The task writes Home's address list and reads several Home
 * flags, so it shares that state with Home's map listeners.
 */
package com.obdarex.spoonjoy.app.activities;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.obdarex.spoonjoy.app.objects.Offering;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaGeocodeTask extends AsyncTask<String, Void, String> {

    /**
     * Activity whose views, address list and flags this task reads and writes; the view changes
     * happen in the UI-thread callbacks.
     */
    final Home home;
    double latitude, longitude;
    StringBuilder addressBuilder;
    /**
     * When set, the geocoded text goes to this callback and no tracking event is sent; the
     * three-argument constructor leaves it null.
     */
    TrackedCallback<RetrofitResponse<Offering>> callback;
    boolean started = false;

    public AreaGeocodeTask(Home home, double latitude, double longitude) {
        this.home = home;
        this.latitude = latitude;
        this.longitude = longitude;
        callback = null;
        started = false;
    }

    public AreaGeocodeTask(Home home,
                           double latitude,
                           double longitude,
                           TrackedCallback callback) {
        this.home = home;
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = callback;
        this.started = false;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the lookup, so the pin label stays until showAddress
        // replaces it with the address.
        home.pinLabel.setText("Drop a Pin");
        home.pinLabel.setVisibility(View.VISIBLE);
        home.addressText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            Geocoder coder = new Geocoder(home, Locale.ENGLISH);

            // The geocoder is asked for one result, so at most one address is formatted, and the
            // list is also kept on Home. If no geocoder is present or nothing is found, the method
            // returns null, as it does after an IOException, which is only logged.
            home.addresses = (ArrayList<Address>) coder.getFromLocation(latitude,
                    longitude, 1);
            addressBuilder = new StringBuilder();

            if (Geocoder.isPresent()) {
                if (home.addresses.size() > 0) {

                    Address returnedAddress = home.addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder();
                    // Lines up to getMaxAddressLineIndex() are joined with newlines, then the
                    // locality is added. With max index 1 this gives "line0\nline1\nlocality\n".
                    for (int i = 0; i <= returnedAddress
                            .getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(
                                returnedAddress.getAddressLine(i)).append(
                                "\n");
                    }
                    strReturnedAddress.append(returnedAddress.getLocality()).append("\n");
                    return strReturnedAddress.toString();
                }
            }
        } catch (IOException e) {
            Log.e("tag", String.valueOf(e.getMessage()));
        }
        return null;
    }

    @Override
    protected void onPostExecute(String res) {
        showAddress(res);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        updateProgress(values);
    }

    protected void updateProgress(Void... values) {
    }

    protected void showAddress(String address) {
        try {
            // A non-null empty string starts a fresh lookup at Home's current location, which may
            // differ from this task's coordinates; a null result does not, and falls through to
            // the display branch.
            if ((address != null) && address.isEmpty()) {
                new AreaGeocodeTask(home,
                        home.currentLocation.latitude,
                        home.currentLocation.longitude).execute();
            } else {
                home.pinLabel.setVisibility(View.GONE);
                home.addressText.setVisibility(View.VISIBLE);
                home.addressText.setText(address);

                // With a callback the area name goes there and the tracking block below is
                // skipped, so only callback-free lookups change mapState.
                if (callback != null) {
                    callback.setAreaName(address);
                }

                if (callback == null) {

                    // The counter is incremented before the test, so -1 becomes 0 and still
                    // passes; a value below -1 is raised but sends no event.
                    if (++home.mapState >= 0) {

                        // The mode is chosen in order: resumeNeeded with areaChanged gives
                        // manual-search; otherwise resumeNeeded false with mapState not 0 gives
                        // manual-map; anything else gives auto-detect. For example, with
                        // resumeNeeded false, mapState going from 0 to 1 gives manual-map, while
                        // going from -1 to 0 gives auto-detect.
                        if (home.resumeNeeded && home.areaChanged) {
                            try {
                                // A null address is sent as an empty area name, and the
                                // coordinates are this task's own, not Home's current location.
                                JSONObject eventAttributes = new JSONObject()
                                        .put("latitude", latitude)
                                        .put("longitude", longitude)
                                        .put("area_name", (address == null ? "" : address))
                                        .put("mode", "manual-search");

                                home.trackEvent("Action Location Selection", eventAttributes);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (!home.resumeNeeded && home.mapState != 0) {
                            try {
                                JSONObject eventAttributes = new JSONObject()
                                        .put("latitude", latitude)
                                        .put("longitude", longitude)
                                        .put("area_name", (address == null ? "" : address))
                                        .put("mode", "manual-map");

                                home.trackEvent("Action Location Selection", eventAttributes);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject eventAttributes = new JSONObject()
                                        .put("latitude", latitude)
                                        .put("longitude", longitude)
                                        .put("area_name", (address == null ? "" : address))
                                        .put("mode", "auto-detect");

                                home.trackEvent("Action Location Selection", eventAttributes);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the display or tracking steps is printed and dropped, so it never
            // propagates out of onPostExecute.
            e.printStackTrace();
        }
    }
}
