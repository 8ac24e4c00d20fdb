/*
 * Downloads the delivery areas with their pincodes in the background, stores each one through the
 * content provider, and passes the list to a callback. doInBackground runs fetchAreas, which posts
 * the saved token as a form field and returns the raw body only on HTTP 200, otherwise null.
 * onPostExecute hands that body to handleAreasResponse on the main thread. That method parses the
 * body, writes the rows, records the sync time under the endpoint name, and then calls onSuccess
 * or onFailure, never both.
 */
package com.obdarex.spoonjoy.app.api;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.AppDataStore;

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

public class PincodeAreasTask extends AsyncTask<Void, Void, String>{

    Context context;
    PincodeAreasCallback callback;
    /**
     * Used both as the path appended to the base URL and as the key passed to SyncTimeStore, so
     * changing this public mutable field affects both.
     */
    public static String pincodeAreasEndpoint = "get-pincode-areas";

    public PincodeAreasTask(Context context, PincodeAreasCallback callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchAreas(params);
    }

    @Override
    protected void onPostExecute(String result){
        handleAreasResponse(result);
    }

    /**
     * Any exception, such as a failed connection, is logged and yields null, and so does a non-200
     * status; params is never read.
     */
    protected String fetchAreas(Void... params){
        String resultString = null;

        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost("https://www.mealbox.example/mobile/" + pincodeAreasEndpoint);

        try{
            List<NameValuePair> formData = new ArrayList<NameValuePair>(1);
            formData.add(new BasicNameValuePair("token", AppDataStore.getToken(context)));
            post.setEntity(new UrlEncodedFormEntity(formData));

            HttpResponse response = client.execute(post);

            if(response != null && response.getStatusLine().getStatusCode() == 200){
                resultString = EntityUtils.toString(response.getEntity());
            }
        }
        catch (Exception e){
            Crashlytics.logException(e);
        }

        return resultString;
    }

    protected void handleAreasResponse(String response){
        if(response != null){
            try{
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                if(status.equals("1")){
                    // data is read as text and parsed again, which works whether the server sends
                    // an array or a string holding one.
                    JSONArray areasArray = new JSONArray(jsonObject.getString("data"));

                    ArrayList<AreaObject> areasList = new ArrayList<AreaObject>();
                    for(int i=0;i<areasArray.length();i++){
                        JSONObject areaObject = areasArray.getJSONObject(i);

                        ContentValues values = new ContentValues();
                        values.put("area", areaObject.getString("area"));
                        values.put("pincode", areaObject.getString("pincode"));
                        values.put("sql_insert_or_replace", true);
                        // Rows are stored one by one as they are parsed, so a JSON error on a
                        // later entry leaves the earlier rows stored while the callback still gets
                        // onFailure.
                        context.getContentResolver().insert(SpoonJoyContentProvider.areasUri, values);
                        areasList.add(new AreaObject(areaObject.getString("area"), areaObject.getString("pincode"), AreaObject.AreaType.GENERAL));
                    }

                    // Reached only after every entry was parsed and stored.
                    SyncTimeStore.recordSyncTime(context, pincodeAreasEndpoint);

                    if(callback != null) callback.onSuccess(areasList);

                }
                else{
                    // A 401 error code clears the stored user details before failing; a missing
                    // error_code throws JSONException, which also ends in onFailure.
                    if(jsonObject.getString("error_code").equals("401")){
                        UserDetailObject.getInstance(context).clear();
                    }
                    if(callback != null) callback.onFailure();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                if(callback != null) callback.onFailure();
            }
        }
        else{
            if(callback != null) callback.onFailure();
        }
    }
}
