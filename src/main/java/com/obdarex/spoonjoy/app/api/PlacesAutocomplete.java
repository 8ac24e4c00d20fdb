/*
 * Fetches Google Places autocomplete predictions for typed text and turns them into AreaObject
 * entries. autocomplete works synchronously, so it must run off the main thread. It first reads
 * the full reply, then parses the predictions array in a separate step.
 */
package com.obdarex.spoonjoy.app.api;

import android.util.Log;

import com.obdarex.spoonjoy.app.objects.AreaObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesAutocomplete {

    private static final String logTag = PlacesAutocomplete.class.getSimpleName();

    /**
     * Returns null on a URL or connection error, and also when the reply lacks a predictions
     * array. A bad entry partway through returns the entries parsed before it, so three good
     * entries followed by a broken one give a list of three.
     */
    public ArrayList<AreaObject> autocomplete(String input) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/place/autocomplete/json");
            sb.append("?key=YOUR_GOOGLE_PLACES_API_KEY");
            // The input is URL-encoded as UTF-8 so that spaces and symbols survive; for example,
            // New Delhi becomes New+Delhi.
            sb.append("&input=" + URLEncoder.encode(input, "utf8"));
            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e(logTag, "Error processing Places API URL", e);
            return null;
        } catch (IOException e) {
            Log.e(logTag, "Error connecting to Places API", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        ArrayList<AreaObject> resultList = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList<AreaObject>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                JSONObject json = predsJsonArray.getJSONObject(i);
                // Keeps the place id with the description, so the id can later be passed to
                // PlaceDetailsTask to get coordinates.
                AreaObject prediction = new AreaObject(json.getString("place_id"),
                        json.getString("description"), AreaObject.AreaType.GENERAL);
                resultList.add(prediction);
            }

        } catch (JSONException e) {
            Log.e(logTag, "Cannot process JSON results", e);
        }

        return resultList;
    }
}
