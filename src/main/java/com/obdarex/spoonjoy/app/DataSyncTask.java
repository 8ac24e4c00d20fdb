/*
 * Runs one background pass that sends locally stored user data and queued feedback to the server,
 * and writes the server's replies back through the app's content provider. The mode number given
 * to the constructor decides, in run, which sync routine is called. Every route first needs a
 * non-empty token and an available network. User data is sent as form pairs matched to names by
 * position, read from fixed provider row ids, and the reply is written back to rows 1 to 25 by
 * index. Subscription and upcoming-order replies are handed to SubscriptionSync, while queued
 * feedback rows are posted one by one, deleted on success and given one more try count on failure.
 */
package com.obdarex.spoonjoy.app;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;
import com.obdarex.spoonjoy.app.utils.SubscriptionSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.crashlytics.android.Crashlytics;

public class DataSyncTask implements Runnable {
    Context context;
    /**
     * Set true at the start of run and false at its end; no method in this class reads it.
     */
    boolean running = false;
    /**
     * Mode 0, which the one-argument constructor uses, falls into run's default branch, so it
     * syncs user data and then feedback.
     */
    int syncMode = 0;
    /**
     * The user data sync (syncType 1) and the subscription syncs (syncType 2 and 3) post to this
     * same endpoint and differ only in the syncType form field.
     */
    String syncUserDataUrl = "https://api.foodservice.example/mobile/sync-user-data";
    String referralCodeDetailsUrl = "https://api.foodservice.example/mobile/referral-code-details";
    /**
     * Static, so it is shared by every DataSyncTask: syncPendingFeedback sets it for its whole
     * pass, and run skips feedback while it is set.
     */
    static boolean feedbackSyncing = false;

    public DataSyncTask(Context context){
        this.context = context;
        syncMode = 0;
    }

    public DataSyncTask(Context context, int mode){
        this.context = context;
        syncMode = mode;
    }

    public void run(){
        running = true;
        if(canSync()){
            // Mode 1 syncs only user data, 2 the user's subscriptions, 3 today's upcoming orders,
            // 5 only feedback, 6 does nothing, and any other value does user data and feedback.
            switch (syncMode) {
                case 1:
                    syncUserData();
                    break;
                case 2:
                case 3:
                    syncSubscriptionData(syncMode);
                    break;
                case 6:
                    // Nothing to sync for this mode
                    break;
                case 5:
                    if(!feedbackSyncing) {
                        syncPendingFeedback();
                    }
                    break;
                default:
                    syncUserData();
                    if(!feedbackSyncing) {
                        syncPendingFeedback();
                    }
                    break;
            }
        }
        running = false;
    }

    boolean canSync(){
        String token = UserDetailObject.getInstance(context).getToken();
        // An empty token string counts as missing, the same as null.
        if(token == null || token.length() == 0 || !NetworkUtils.isNetworkAvailable(context) ) {
            return false;
        } else {
            return true;
        }
    }

    void syncUserData() {
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(syncUserDataUrl);

        try {
            // Nothing is sent unless the user detail singleton reports that a sync is pending.
            if(!UserDetailObject.getInstance(context).isSyncPendingFromServer()) {
                return;
            }
            ContentResolver cr = context.getContentResolver();
            Uri uri = SpoonJoyContentProvider.spoonJoyBaseUri;
            String[] projection = new String[]{"id", "value", "synced"};
            // Fifteen ids are selected, 1 to 7 and 16 to 23. Sorting by id keeps the rows in the
            // same order as the keys array below, and that order is the only link between each
            // value and its name.
            String selection = "id in (1, 2, 3, 4, 5, 6, 7, 16, 17, 18, 19, 20, 21, 22, 23)";
            String sortOrder = "id ASC";
            Cursor cursor = cr.query(uri, projection, selection, null, sortOrder);
            // Fewer than 14 matching rows stops the sync without sending anything. With exactly 14
            // rows, the loop below stops moving at the last row, so the final key repeats that
            // row's value.
            if(cursor.getCount() < 14) {
                cursor.close();
            } else {
                List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
                // keys[i] is sent with the value of the i-th row in id order, for example token
                // from id 1, balance (index 7) from id 16 and selectedArea (index 14) from id 23.
                String[] keys = new String[]{"token", "appVersion", "gcmCode", "firstName", "lastName", "email", "phone", "balance", "imageURL", "syncFlag", "dataChange", "tempPincode", "cart", "servingArea", "selectedArea"};
                // The reply is written back so that keysRes[i] goes to row id i+1, for example
                // latitude at index 7 to id 8 and cart at index 20 to id 21. This also covers ids
                // 8 to 15, 24 and 25, which the request never sends.
                String[] keysRes = new String[]{"token", "appVersion", "gcmCode", "firstName", "lastName", "email", "phone", "latitude", "longitude", "company", "city", "area", "landmark", "address", "floor", "balance", "imageURL", "syncFlag", "dataChange", "tempPincode", "cart", "servingArea", "selectedArea", "homeAddress", "isPhoneVerified"};
                cursor.moveToFirst();
                for (int i = 0; i < keys.length; i++) {
                    pairs.add(new BasicNameValuePair(keys[i], cursor.getString(1)));
                    // isLast stops the cursor from moving past the final row when there are fewer
                    // rows than keys.
                    if(!cursor.isLast()) {
                        cursor.moveToNext();
                    }
                }
                cursor.close();

                pairs.add(new BasicNameValuePair("syncType", "1"));
                post.setEntity(new UrlEncodedFormEntity(pairs));
                HttpResponse response = client.execute(post);
                String responseString = EntityUtils.toString(response.getEntity());
                JSONObject json;
                JSONObject res;
                // A non-200 reply leaves every local row as it was.
                if(response.getStatusLine().getStatusCode() == 200) {
                    json = new JSONObject(responseString);
                    if(json.getString("status").equals("1")){
                        res = null;
                        try {
                            res = new JSONObject(json.getString("data"));
                            String fullName = "";
                            for (int i = 0; i < keysRes.length; i++) {
                                ContentValues cv = new ContentValues();
                                // getString throws when the reply lacks a key. The catch below
                                // then ends the loop, so earlier rows are already updated and
                                // marked synced while that key and every later one keep their old
                                // values.
                                cv.put("value", res.getString(keysRes[i]));
                                cv.put("synced", "1");
                                // Row id 21 (cart, index 20) is never overwritten from the reply,
                                // so the cart held on the device survives a sync.
                                if ((i + 1) != 21) {
                                    cr.update(uri, cv, "id=?", new String[]{String.valueOf((i + 1))});
                                }
                                // Indexes 3, 4 and 5 are firstName, lastName and email. The first
                                // two are joined with one space and set as the Crashlytics user
                                // name once lastName has been read.
                                if(i == 3) {
                                    fullName += res.getString(keysRes[i]);
                                } else if(i == 4) {
                                    fullName += " "+res.getString(keysRes[i]);
                                    Crashlytics.setUserName(fullName);
                                } else if(i == 5) {
                                    Crashlytics.setUserEmail(res.getString(keysRes[i]));
                                }
                            }
                        } catch (JSONException jsone) {
                            Crashlytics.logException(jsone);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                        // Runs after the write loop even when that loop stopped early on an
                        // exception.
                        UserDetailObject.getInstance(context).restore();

                        // Identify the user once
                        if(!AppUtils.isMixpanelUserIdentified(context) && res.has("user_id")){
                            UserDetailObject.getInstance(context).setUserId(res.getString("user_id"));
                            AppUtils.setMixpanelUserIdentified(context);
                        }

                        JSONObject properties = new JSONObject();
                        if(res.has("user_id"))
                            properties.put("user_id", res.getString("user_id"));
                    } else {
                        // An error_code of 401 blanks row id 1, the row the request sent as token,
                        // and marks it synced. Any other error code changes nothing.
                        if(json.getString("error_code").equals("401")) {
                            ContentValues cv = new ContentValues();
                            cv.put("value", "");
                            cv.put("synced", "1");
                            cr.update(uri, cv, "id=1", null);
                        }
                    }
                }
            }
        } catch(Exception e){
            Crashlytics.logException(e);
        }
    }

    /**
     * Posts syncType 2 (subscriptions with their preferences and holds) or 3 (today's upcoming
     * orders) and stores the reply's tables through SubscriptionSync.
     */
    void syncSubscriptionData(int mode) {
        try {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("syncType", String.valueOf(mode));
            // A null reply from postForm ends the sync with nothing stored.
            String responseString = NetworkUtils.postForm(context, syncUserDataUrl, args);
            if(responseString != null) {
                JSONObject json = new JSONObject(responseString);
                if(json.getString("status").equals("1")) {
                    JSONObject res = new JSONObject(json.getString("data"));
                    // Any mode other than 2 is handled as the upcoming-orders sync; run only
                    // passes 2 or 3.
                    if(mode == 2) {
                        SubscriptionSync.syncUserSubscriptions(context, res);
                    } else {
                        SubscriptionSync.syncUpcomingOrders(context, res);
                    }
                }
            }
        } catch(Exception e){
            Crashlytics.logException(e);
        }
    }

    void syncPendingFeedback() {
        // The flag is cleared on both early returns and after the catch, so a pass that throws
        // still releases it.
        feedbackSyncing = true;
        try {
            // These two checks repeat canSync, and each one clears the flag before it returns.
            if(!NetworkUtils.isNetworkAvailable(context)) {
                feedbackSyncing = false;
                return;
            }
            String token = UserDetailObject.getInstance(context).getToken();
            if(token == null || token.length() == 0) {
                feedbackSyncing = false;
                return;
            }
            ContentResolver cr = context.getContentResolver();
            Uri uri = SpoonJoyContentProvider.unSyncedDataUri;
            String[] projection = new String[]{"id", "data", "type", "tries", "last_try", "synced"};
            // Only rows still marked synced=0 are read. Rows that were posted successfully are
            // deleted rather than flagged, so they never come back here.
            String selection = "synced=0";
            Cursor cursor = cr.query(uri, projection, selection, null, null);
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                HttpClient client = new DefaultHttpClient();
                while(!cursor.isAfterLast()) {
                    // The type column selects the endpoint. Only type 1, feedback, is handled;
                    // rows of any other type are passed over and stay queued. A non-numeric type
                    // throws, which ends the whole pass in the catch below.
                    switch (Integer.parseInt(cursor.getString(2))) {
                        case 1:
                            HttpPost post = new HttpPost("https://api.foodservice.example/mobile/post-feedback-by-user");
                            List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);

                            pairs.add(new BasicNameValuePair("token", token));

                            // The data column holds a JSON object, and each of its keys becomes a
                            // form field next to the token, with its value sent as toString text;
                            // for example, a rating of 4 adds the pair rating=4.
                            JSONObject json = new JSONObject(cursor.getString(1));
                            Iterator it = json.keys();
                            while(it.hasNext()) {
                                String key = (String)it.next();
                                pairs.add(new BasicNameValuePair(key, json.get(key).toString()));
                            }

                            post.setEntity(new UrlEncodedFormEntity(pairs));
                            HttpResponse response = client.execute(post);
                            String responseString = EntityUtils.toString(response.getEntity());
                            JSONObject res;
                            // A row counts as delivered only with HTTP 200 and status "1", in
                            // which case it is deleted; otherwise it stays queued with its tries
                            // raised.
                            boolean failed = true;
                            if(response.getStatusLine().getStatusCode() == 200) {
                                res = new JSONObject(responseString);
                                if(res.getString("status").equals("1")) {
                                    cr.delete(SpoonJoyContentProvider.unSyncedDataUri, "id=?", new String[]{cursor.getString(0)});
                                    failed = false;
                                }
                            }
                            if(failed) {
                                ContentValues cv = new ContentValues();
                                // tries is read as text and parsed, so a row with tries 2 is
                                // written back as 3.
                                cv.put("tries", (Integer.parseInt(cursor.getString(3)) + 1));
                                cv.put("last_try", "time('now')");
                                cr.update(SpoonJoyContentProvider.unSyncedDataUri, cv, "id=?", new String[]{cursor.getString(0)});
                            }
                            break;
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        feedbackSyncing = false;
    }
}
