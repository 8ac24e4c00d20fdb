/*
 * Fetches the calendar for an on-demand type at a location off the main thread, stores its entries
 * and their products through the content provider, and reports to a CalendarStoreCallback on the
 * main thread. requestCalendar returns one of three results and, on a service-available answer,
 * replaces onDemandType. notifyResult then maps the result to the callback, passing whatever
 * onDemandType holds by then. Both I/O and JSON errors become FAILURE, and a 401 error code also
 * clears the stored user details.
 */
package com.obdarex.spoonjoy.app.api;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.AppDataStore;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarStoreTask extends AsyncTask<Void, Void, CalendarFetchResult>{

    /**
     * Shared by all tasks. 0 means not computed yet, and the first getImageWidth call fixes the
     * value for the rest of the process, whatever the screen width does later.
     */
    public static int imageWidth = 0;

    /**
     * Path appended to the mobile base address; it is static, so a change affects every later
     * task.
     */
    public static String endpoint = "calendar";
    Activity activity;
    CalendarStoreCallback listener;
    int onDemandTypeId;
    LatLng location;
    /**
     * Starts as an empty object so notifyResult never hands the callback null; only a
     * service-available answer replaces it.
     */
    JSONObject onDemandType;

    public CalendarStoreTask(Activity activity, CalendarStoreCallback listener, int onDemandTypeId, LatLng location){
        this.activity = activity;
        this.listener = listener;
        this.onDemandTypeId = onDemandTypeId;
        this.location = location;
        onDemandType = new JSONObject();
    }

    @Override
    protected CalendarFetchResult doInBackground(Void... params) {
        // Runs on a worker thread; the work sits in fetchInBackground so a subclass can change it.
        return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(CalendarFetchResult result){
        // Runs on the main thread once the fetch returns.
        notifyResult(result);
    }

    protected CalendarFetchResult fetchInBackground(Void... params){
        // IOException and JSONException both become FAILURE after being logged to Crashlytics; any
        // other exception is not caught here.
        try {
            return requestCalendar();
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return CalendarFetchResult.FAILURE;
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return CalendarFetchResult.FAILURE;
        }
    }

    protected void notifyResult(CalendarFetchResult result){

        // FAILURE calls onFailure, UNAVAILABLE reports false, and every other result, that is
        // SUCCESS, reports true.
        if(result == CalendarFetchResult.FAILURE){
            listener.onFailure();
        }
        else if(result == CalendarFetchResult.UNAVAILABLE){
            listener.onResult(false, onDemandType);
        }
        else{
            listener.onResult(true, onDemandType);
        }
    }

    CalendarFetchResult requestCalendar() throws IOException, JSONException{
        DefaultHttpClient client = new DefaultHttpClient();

        String urlString = "https://www.mealbox.example/mobile/" + endpoint;

        // The token is sent twice: in the query string and in the X-TOKEN header below.
        urlString += "?token=" + AppDataStore.getToken(activity);
        urlString += "&on_demand_type_id=" + onDemandTypeId;
        urlString += "&image_width=" + getImageWidth(activity);
        // Doubles are appended in their string form, e.g. 12.5 and 77.25.
        urlString += "&latitude=" + location.latitude;
        urlString += "&longitude=" + location.longitude;


        HttpGet get = new HttpGet(urlString);
        get.setHeader("X-TOKEN", AppDataStore.getToken(activity));

        HttpResponse response = client.execute(get);

        // A null response or any status other than 200 skips the body and ends as FAILURE.
        if(response != null && response.getStatusLine().getStatusCode() == 200){
            String resultString = EntityUtils.toString(response.getEntity());

            JSONObject object = new JSONObject(resultString);
            if(object.getString("status").equals("1")){
                object = object.getJSONObject("data");

                // A missing or non-boolean service_available throws JSONException, which
                // fetchInBackground turns into FAILURE.
                if(object.getBoolean("service_available")){
                    onDemandType = object.getJSONObject("on_demand_type");

                    // dc_id is copied into the type object so the callback receives it along with
                    // the type.
                    String dc_id = object.getString("dc_id");
                    if(onDemandType != null) onDemandType.put("dc_id", dc_id);
                    else{
                        onDemandType = new JSONObject();
                        onDemandType.put("dc_id", dc_id);
                    }


                    JSONArray array = object.getJSONArray("calendar");
                    // All calendar rows are deleted before any insert, so the table holds only
                    // this answer's entries. If a later entry fails to parse, only the entries
                    // before it remain.
                    activity.getContentResolver().delete(SpoonJoyContentProvider.calendarUri, null, null);
                    for(int i=0;i<array.length();i++){
                        JSONObject calendar = array.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("calendar_id", calendar.getString("id"));
                        values.put("unit_limit", calendar.getString("unit_limit"));
                        values.put("on_demand_type", calendar.getString("on_demand_type_id"));
                        values.put("units_consumed", calendar.getString("units_consumed"));
                        values.put("total_units", calendar.getString("total_units"));
                        values.put("date", calendar.getString("date"));

                        // Every entry needs a product object; its id links the calendar row to the
                        // product row inserted below.
                        JSONObject product = calendar.getJSONObject("product");
                        values.put("product", product.getString("id"));

                        ContentValues productValues = new ContentValues();
                        productValues.put("id", product.getString("id"));
                        productValues.put("name", product.getString("name"));
                        productValues.put("description", product.getString("description"));
                        productValues.put("image", product.getString("image_url"));
                        productValues.put("price", product.getString("price"));
                        productValues.put("quantity", product.getString("quantity"));
                        // Only short_description and is_veg are optional, defaulting to "" and
                        // false; any other missing field throws and ends as FAILURE.
                        productValues.put("short_description", product.optString("short_description", ""));
                        productValues.put("is_veg", product.optBoolean("is_veg", false));

                        values.put("sql_insert_or_replace", true);
                        productValues.put("sql_insert_or_replace", true);

                        // Each loop pass inserts one calendar row and its product row.
                        activity.getContentResolver().insert(SpoonJoyContentProvider.calendarUri, values);
                        activity.getContentResolver().insert(SpoonJoyContentProvider.productUri, productValues);
                    }

                    return CalendarFetchResult.SUCCESS;
                }
                else return CalendarFetchResult.UNAVAILABLE;
            }
            else if(object.getString("error_code").equals("401")){
                UserDetailObject.getInstance(activity).clear();
            }
        }

        return CalendarFetchResult.FAILURE;
    }

    public int getImageWidth(Activity activity){
        // Computed once as the screen width minus 20 dp; with a 1080 px screen and a dpToPx result
        // of 60 px, it is 1020. The width uses the argument, while the dp conversion uses the
        // task's own activity.
        if(imageWidth == 0) imageWidth = AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(this.activity, 20.0F);
        return imageWidth;
    }
}
