/*
 * Turns a coordinate into a readable address off the main thread. doInBackground falls back to the
 * last stored location when none was given, reverse-geocodes it through the platform Geocoder, and
 * wraps the text in a CURRENT AreaObject. onPostExecute then calls onAreaFound, or onNoArea when
 * there was no location, no address or an IOException.
 */
package com.obdarex.spoonjoy.app.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CurrentAreaTask extends AsyncTask<Void, Void, AreaObject> {

    Context context;
    AreaCallback callback;
    LatLng location;

    public CurrentAreaTask(Context context, LatLng location,
                            AreaCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
        this.location = location;
    }

    @Override
    protected AreaObject doInBackground(Void... params) {
        if (location == null) {

            // If this is still null, the task ends with null, which onPostExecute reports as
            // onNoArea.
            location = LastLocationPrefs.getLastKnownLocation(context);
        }

        if (location == null) {
            return null;
        }

        AreaObject area = null;
        try {
            String address = reverseGeocode(location);
            if (address != null) {
                area = new AreaObject(null, address,
                        new LatLng(location.latitude, location.longitude),
                        AreaObject.AreaType.CURRENT);
            }
        } catch ( IOException exc ) {
            exc.printStackTrace();
        }
        return area;
    }

    String reverseGeocode(LatLng location) throws IOException {
        Geocoder coder = new Geocoder(context, Locale.getDefault());
        // Asks for up to 30 matches but uses only the first. Geocoder can throw IOException, for
        // example without a network, and that also ends in onNoArea.
        List<Address> addresses = coder.getFromLocation(location.latitude,
                location.longitude, 30);

        if (addresses != null && addresses.size() > 0) {
            Address addr = addresses.get(0);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
                builder.append(addr.getAddressLine(i)).append("\n");
            }
            builder.append(addr.getLocality()).append("\n");
            return builder.toString();
        }
        return null;
    }

    @Override
    protected void onPostExecute(AreaObject area) {
        super.onPostExecute(area);

        if (area == null) {
            callback.onNoArea();
        } else {
            callback.onAreaFound(area);
        }
    }
}
