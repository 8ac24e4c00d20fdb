/*
 * Looks up a place id through the Google Places details service and returns its coordinates.
 * doInBackground builds the request, reads the whole reply, and walks result, geometry and
 * location to get lat and lng; any URL, IO or JSON error yields null. onPostExecute hands that
 * value to deliverLocation, which calls onLocation, or onFailure for null.
 */
package com.obdarex.spoonjoy.app.api;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceDetailsTask extends AsyncTask<String, Void, LatLng> {

    Context context;
    PlaceDetailsCallback callback;

    public PlaceDetailsTask(Context context, PlaceDetailsCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected LatLng doInBackground(String... params) {

        StringBuilder jsonResults = new StringBuilder();
        HttpURLConnection conn = null;

        StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/place/details/json");
        sb.append("?key=YOUR_GOOGLE_PLACES_API_KEY");
        // The place id must be the first argument to execute, and it is appended as given.
        sb.append("&placeid=" + params[0]);

        try {
            conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // Reads 1024 characters at a time until the end of the stream, so a reply of any
            // length is kept whole.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONObject result = jsonObj.getJSONObject("result");
            JSONObject geometry = result.getJSONObject("geometry");
            JSONObject location = geometry.getJSONObject("location");
            return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
        } catch (MalformedURLException exc) {
            exc.printStackTrace();
        } catch (IOException exc) {
            exc.printStackTrace();
        } catch (JSONException exc) {
            exc.printStackTrace();
        } finally {
            // Runs on the success return and on the error paths alike, so an opened connection is
            // always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(LatLng location) {
        super.onPostExecute(location);
        deliverLocation(location);
    }


    protected void deliverLocation(LatLng location) {
        if ( location == null ) {
            callback.onFailure();
        } else {
            callback.onLocation(location);
        }
    }
}
