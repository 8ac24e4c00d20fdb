/*
 * Pushes locally stored user settings to the server and writes the server's copy back into the
 * same table. runSync reads fifteen rows by id into a map keyed by userFields, adds syncType and
 * posts the form; a null reply counts as no network. applyResponse writes each profileFields value
 * to the row whose id is its position plus one, then reloads UserDetailObject from those rows.
 * onPostExecute turns the SyncResult into a single SyncCallback call on the main thread.
 */
package com.obdarex.spoonjoy.app.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UserDataSyncTask extends AsyncTask<Void, Void, SyncResult>{

    public static String syncType = "1";
    public static String syncEndpoint = "sync-user-data";
    /**
     * Fifteen names matched in order to rows 1 to 7 and 16 to 23 of the query in collectUserData,
     * so this order must follow the id list.
     */
    String userFields[] = {"token", "appVersion", "gcmCode", "firstName", "lastName", "email", "phone", "balance", "imageURL", "syncFlag", "dataChange", "tempPincode", "cart", "servingArea", "selectedArea"};
    /**
     * Twenty-four names whose array index plus one is the row id they update; for example, balance
     * at index 15 writes row 16, which is the same row collectUserData sends as balance.
     */
    String profileFields[] = {"token", "appVersion", "gcmCode", "firstName", "lastName", "email", "phone", "latitude", "longitude", "company", "city", "area", "landmark", "address", "floor", "balance", "imageURL", "syncFlag", "dataChange", "tempPincode", "cart", "servingArea", "selectedArea", "homeAddress"};
    Context context;
    SyncCallback callback;

    Uri dataUri = SpoonJoyContentProvider.spoonJoyBaseUri;

    public UserDataSyncTask(Context context, SyncCallback callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected SyncResult doInBackground(Void... params){
        return runSync(params);
    }

    @Override
    protected void onPostExecute(SyncResult result){
        notifyResult(result);
    }



    protected SyncResult runSync(Void... params){
        HashMap<String, String> userData = collectUserData();

        SyncResult result;
        // A failed or short read sends nothing and reports FAILURE.
        if(userData == null) result = SyncResult.FAILURE;
        else {
            // syncType is added after the read because it is not one of the table rows.
            userData.put("syncType", syncType);
            String response = NetworkUtils.postForm(context, "https://www.mealbox.example/mobile/" + syncEndpoint, userData);
            // Any null reply from postForm is reported as NO_NETWORK.
            if(response == null) result = SyncResult.NO_NETWORK;
            else if(applyResponse(response)){
                result = SyncResult.SUCCESS;
            }
            else result = SyncResult.FAILURE;
        }

        return result;
    }

    HashMap<String, String> collectUserData(){
        HashMap<String, String> userData = null;
        try{
            userData = new HashMap<String, String>();

            String columns[] = {"id", "value", "synced"};
            Cursor cursor = context.getContentResolver().query(dataUri, columns, "id in (1, 2, 3, 4, 5, 6, 7, 16, 17, 18, 19, 20, 21, 22, 23)", null, "id ASC");

            // Fewer than 14 of the 15 requested rows returns null; any exception while reading
            // also yields null through the catch below.
            if(cursor.getCount()<14){
                cursor.close();
                return null;
            }

            // rows are read in id order and paired with userFields by position
            cursor.moveToFirst();
            for(String field : userFields){
                userData.put(field, cursor.getString(1));
                cursor.moveToNext();
            }

            cursor.close();
        }
        catch (Exception e){
            Crashlytics.logException(e);
            userData = null;
        }

        return userData;
    }

    boolean applyResponse(String response){
        boolean success = false;

        try{
            JSONObject object = new JSONObject(response);

            // A status other than 1 falls through to the error_code check; if error_code is
            // missing, the exception gives false.
            if(object.getString("status").equals("1")){
                object = new JSONObject(object.getString("data"));

                // Index 3 (firstName) and index 4 (lastName) are joined with one space and set as
                // the crash report user name; index 5 (email) becomes the user email.
                String fullName = "";
                for(int i=0;i<profileFields.length;i++){
                    ContentValues values = new ContentValues();
                    // getString throws if any of the 24 keys is missing, so rows already updated
                    // stay updated and the method returns false.
                    values.put("value", object.getString(profileFields[i]));
                    values.put("synced", "1");

                    // row id is the field's position + 1; row 21 (cart) is not overwritten
                    if(i+1!=21) context.getContentResolver().update(dataUri, values, "id=?", new String[]{String.valueOf(i+1)});
                    if(i==3) fullName += object.getString(profileFields[i]);
                    else if(i==4) {
                        fullName += " " + object.getString(profileFields[i]);
                        Crashlytics.setUserName(fullName);
                    }
                    else if(i==5) Crashlytics.setUserEmail(object.getString(profileFields[i]));
                }

                // Reloads the in-memory user details from the rows just written.
                UserDetailObject.getInstance(context).restore();
                success = true;
            }
            else if(object.getString("error_code").equals("401")){
                ContentValues values = new ContentValues();
                values.put("value", "");
                values.put("synced", "1");
                context.getContentResolver().update(dataUri, values, "id=1", null);
                success = false;
            }
        }
        catch (Exception e){
            Crashlytics.logException(e);
            success = false;
        }

        return success;
    }

    protected void notifyResult(SyncResult result){
        // Each result maps to exactly one callback method, which runs on the main thread.
        switch (result){
            case SUCCESS:
                callback.onSuccess();
                break;
            case FAILURE:
                callback.onFailure();
                break;
            case NO_NETWORK:
                callback.onNoNetwork();
                break;
        }
    }
}
