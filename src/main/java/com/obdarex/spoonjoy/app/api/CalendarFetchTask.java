/*
 * Fetches the available calendars for a service type at a location, off the main thread.
 * doInBackground runs requestCalendar, which builds a GET request, parses the JSON reply and
 * stores the array in the calendars field before returning a FetchResult. Any IO or JSON error is
 * logged to Crashlytics and becomes FAILURE. onPostExecute then runs on the main thread, and
 * notifyStatus turns the result into exactly one callback call, reading the calendars field only
 * for SUCCESS.
 */
package com.obdarex.spoonjoy.app.api;

import android.content.Context;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.obdarex.spoonjoy.app.utils.AppDataStore;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarFetchTask extends AsyncTask<Void, Void, FetchResult> {

    CalendarCallback callback;
    Context context;
    int onDemandTypeId;
    LatLng location;
    /**
     * Set only by requestCalendar on SUCCESS, and read by notifyStatus after the background work
     * has finished.
     */
    JSONArray calendars;

    public static String calendarPath = "calendar";

    public CalendarFetchTask(Context context, CalendarCallback callback,
                              int onDemandTypeId, LatLng location) {
        super();
        this.context = context;
        this.callback = callback;
        this.onDemandTypeId = onDemandTypeId;
        this.location = location;
    }

    @Override
    protected FetchResult doInBackground(Void... params) {
        FetchResult result = FetchResult.FAILURE;
        try {
            result = requestCalendar();
        } catch (IOException exc) {
            exc.printStackTrace();
            Crashlytics.logException(exc);
        } catch (JSONException exc) {
            exc.printStackTrace();
            Crashlytics.logException(exc);
        }
        return result;
    }

    @Override
    protected void onPostExecute(FetchResult result) {
        super.onPostExecute(result);
        notifyStatus(result);
    }

    protected void notifyStatus(FetchResult result) {

        if ( result == FetchResult.FAILURE ) {
            callback.onFailure();
        } else if ( result == FetchResult.UNAVAILABLE ) {
            // UNAVAILABLE means the server answered but the service is off at this location, so
            // callers get null rather than a failure.
            callback.onCalendars(null);
        } else {
            callback.onCalendars(calendars);
        }
    }

    FetchResult requestCalendar() throws IOException, JSONException {

        DefaultHttpClient client = new DefaultHttpClient();

        // Folds the longitude parameter into this string so that it follows latitude=; for 12.97,
        // 77.59 the query ends with latitude=12.97&longitude=77.59.
        String geoString = location.latitude + "&longitude=" + location.longitude;
        String url = "https://www.mealapp.example/mobile/" +  calendarPath +
                "?token=" + AppDataStore.getToken(context) + "&on_demand_type_id=" + onDemandTypeId +
                "&latitude="+geoString;
        HttpGet http_get = new HttpGet(url);
        http_get.setHeader("X-TOKEN", AppDataStore.getToken(context));
        HttpResponse response = client.execute(http_get);

        if (response != null && response.getStatusLine().getStatusCode() == 200) {
            String responseString = EntityUtils.toString(response.getEntity());
            JSONObject jsonResponse = new JSONObject(responseString);
            // Any status other than "1" yields FAILURE. A reply missing status or error_code
            // throws JSONException, which doInBackground also turns into FAILURE.
            if ( jsonResponse.getString("status").equals("1")) {
                JSONObject data = jsonResponse.getJSONObject("data");
                if ( data.getBoolean("service_available") ) {
                    calendars = data.getJSONArray("calendar");
                    return FetchResult.SUCCESS;
                } else {
                    return FetchResult.UNAVAILABLE;
                }
            } else if ( jsonResponse.getString("error_code").equals("401")) {
                return FetchResult.FAILURE;
            } else {
                return FetchResult.FAILURE;
            }
        }

        return FetchResult.FAILURE;
    }
}
