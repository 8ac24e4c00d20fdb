/*
 * Sends the current location to the server for a user data sync and applies the reply.
 * doInBackground posts the form through NetworkUtils and returns the raw response. onPostExecute
 * then runs handleResponse on the main thread, which passes the data object to SubscriptionSync
 * before calling onSuccess, and calls onFailure in every other case.
 */
package com.obdarex.spoonjoy.app.api;

import android.content.Context;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;
import com.obdarex.spoonjoy.app.utils.SubscriptionSync;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSyncTask extends AsyncTask<Void, Void, String> {

    Context context;
    UserSyncCallback callback;
    /**
     * Must not be null, because requestUserData reads its coordinates without a check.
     */
    LatLng location;

    public static String syncPath = "sync-user-data";
    public static String syncType = "5";

    public UserSyncTask(Context context, LatLng location, UserSyncCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
        this.location = location;
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestUserData();
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        handleResponse(response);
    }

    protected String requestUserData() {

        HashMap<String,String> postParams = new HashMap<String, String>();
        postParams.put("syncType", syncType);
        postParams.put("latitude", String.valueOf(location.latitude));
        postParams.put("longitude", String.valueOf(location.longitude));
        return NetworkUtils.postForm( context, "https://www.mealapp.example/mobile/" + syncPath,
                postParams);
    }

    protected void handleResponse(String response) {

        try {
            if ( response != null ) {
                JSONObject data = new JSONObject(response);
                // Status "1" means success. The data field is read as a string and then parsed
                // again into an object.
                if (data.getString("status").equals("1")) {
                    JSONObject user_data = new JSONObject(data.getString("data"));
                    SubscriptionSync.syncSubscriptions(context, user_data);
                    callback.onSuccess();
                } else {
                    // Error code 401 clears the stored user details before failure is reported. A
                    // reply without error_code throws JSONException, which is logged and also
                    // reported as failure.
                    if ( data.getString("error_code").equals("401")) {
                        UserDetailObject.getInstance(context).clear();
                    }
                    callback.onFailure();
                }
            } else {
                callback.onFailure();
            }
        } catch (JSONException exc) {
            exc.printStackTrace();
            Crashlytics.logException(exc);
            callback.onFailure();
        }
    }
}
