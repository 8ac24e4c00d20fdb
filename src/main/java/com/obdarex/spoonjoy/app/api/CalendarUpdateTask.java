/*
 * Refreshes the unit counts for a list of calendars from the server and writes them into the local
 * calendar table. doInBackground calls updateCalendars, which posts the token and the id list,
 * then updates one content provider row per returned calendar. IO and JSON errors are logged to
 * Crashlytics and reported as false. onPostExecute runs on the main thread, and notifyUpdated maps
 * the boolean to onResult(true, null) or onFailure.
 */
package com.obdarex.spoonjoy.app.api;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.AppDataStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarUpdateTask extends AsyncTask<Void, Void, Boolean> {

    Context context;
    CalendarStoreCallback callback;
    /**
     * Sent to the server unchanged as the calendar_ids form field, so its format is set by the
     * caller.
     */
    String calendarIds;

    public static String calendarIdsPath = "get-calendar-by-id-list";

    public CalendarUpdateTask(Context context, CalendarStoreCallback callback,
                              String calendarIds) {
        super();
        this.context = context;
        this.callback = callback;
        this.calendarIds = calendarIds;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean success = false;
        try {
            success = updateCalendars();
        } catch (IOException exc) {
            exc.printStackTrace();
            Crashlytics.logException(exc);
        } catch (JSONException exc) {
            exc.printStackTrace();
            Crashlytics.logException(exc);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        notifyUpdated(result);
    }

    /**
     * On success the callback gets true and null; the refreshed counts live only in the content
     * provider rows written by updateCalendars.
     */
    protected void notifyUpdated(Boolean success) {

        if ( success ) {
            callback.onResult(true, null);
        } else {
            callback.onFailure();
        }
    }

    boolean updateCalendars() throws IOException, JSONException {

        DefaultHttpClient client = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost( "https://www.mealapp.example/mobile/" +
                calendarIdsPath);

        List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
        pairs.add(new BasicNameValuePair("token", AppDataStore.getToken(context)));
        pairs.add(new BasicNameValuePair("calendar_ids", calendarIds));
        httpPost.setEntity(new UrlEncodedFormEntity(pairs));
        HttpResponse response = client.execute(httpPost);
        boolean success = false;

        if (response != null && response.getStatusLine().getStatusCode() == 200) {
            String responseString = EntityUtils.toString(response.getEntity());
            JSONObject data = new JSONObject(responseString);
            if ( data.getString("status").equals("1")) {
                // Set before parsing. If the data or calendar field is missing, the JSONException
                // escapes and doInBackground still returns false, even though success was already
                // true here. Rows updated before a bad entry stay updated.
                success = true;

                JSONObject info = data.getJSONObject("data");
                JSONArray array = info.getJSONArray("calendar");

                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                for ( int i = 0; i < array.length(); i++ ) {
                    JSONObject jsonCal = array.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.put("unit_limit", jsonCal.getString("unit_limit"));
                    values.put("units_consumed", jsonCal.getString("units_consumed"));
                    values.put("total_units", jsonCal.getString("total_units"));
                    String id = jsonCal.getString("id");
                    // Each calendar is updated with its own call, matched by calendar_id, so ids
                    // not present locally change no rows. The three counters are stored as the
                    // strings the server sent.
                    context.getContentResolver().update(SpoonJoyContentProvider.calendarUri, values,
                            "calendar_id=" + id, null);
                }
            } else if ( data.getString("error_code").equals("401")) {
                // Error code 401 clears the stored user details, and the task still reports
                // failure.
                UserDetailObject.getInstance(context).clear();
            }
        }

        return success;
    }
}
