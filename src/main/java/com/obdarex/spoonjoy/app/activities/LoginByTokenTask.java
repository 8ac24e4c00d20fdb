/*
 * Exchanges a sign-in token for the app's own session token using blocking network calls. run
 * posts the token, its type, MainActivity's static IMEI and each UTM field that is not null. On
 * HTTP 200 with both status and login_status equal to "1", it stores the user id and the new token
 * in UserDetailObject, marks a server sync as pending, starts a DataSyncTask thread, posts the
 * login view update and records a sign-up event for type 1 or 2. Both the normal end and the catch
 * call showLoginProgress(false).
 */
package com.obdarex.spoonjoy.app.activities;

import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class LoginByTokenTask
        implements Runnable
{
    final String token;
    final String type;
    final String utmMedium;
    final String utmSource;
    final String utmCampaign;
    final MainActivity activity;

    LoginByTokenTask(MainActivity activity, String token, String type, String utmMedium, String utmSource, String utmCampaign)
    {
        this.activity = activity;
        this.token = token;
        this.type = type;
        this.utmMedium = utmMedium;
        this.utmSource = utmSource;
        this.utmCampaign = utmCampaign;
    }

    public void run()
    {
        try
        {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://www.mealservice.example/mobile/get-token-by-token");

            ArrayList params = new ArrayList(1);
            params.add(new BasicNameValuePair("token", this.token));
            params.add(new BasicNameValuePair("type", this.type));
            params.add(new BasicNameValuePair("IMEI", MainActivity.imei));

            // A UTM field is left out of the form only when it is null, so an empty string is
            // still sent.
            if (this.utmMedium != null) {
                params.add(new BasicNameValuePair("utm_medium", this.utmMedium));
            }
            if (this.utmSource != null) {
                params.add(new BasicNameValuePair("utm_source", this.utmSource));
            }
            if (this.utmCampaign != null) {
                params.add(new BasicNameValuePair("utm_campaign", this.utmCampaign));
            }

            httppost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = httpclient.execute(httppost);
            String jsonResponse = EntityUtils.toString(response.getEntity());

            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if (statusCode == 200)
            {
                JSONObject jResponse = new JSONObject(jsonResponse);

                // getString throws JSONException when a key is missing, so a reply without status
                // or login_status drops into the catch rather than counting as a refused login;
                // both outcomes still call showLoginProgress(false).
                if ((jResponse.getString("status").equals("1")) && (jResponse.getString("login_status").equals("1")))
                {
                    UserDetailObject.getInstance(MainActivity.appContext).setUserId(jResponse.getString("user_id"));

                    AppUtils.setMixpanelUserIdentified(MainActivity.appContext);

                    // If a later key such as "token" is missing, the user id is already saved
                    // while the token is left unchanged.
                    UserDetailObject.getInstance(MainActivity.appContext).setToken(jResponse.getString("token"));
                    UserDetailObject.getInstance(MainActivity.appContext).setSyncPendingFromServer(true);
                    DataSyncTask dataSync = new DataSyncTask(MainActivity.appContext);
                    Thread thread = new Thread(dataSync, "thread");
                    thread.start();
                    // updateLoginView touches the UI, so it is posted to the main thread rather
                    // than called from this worker.
                    activity.runOnUiThread(new ShowLoginProgressRunnable(this));
                    // The type is parsed for each check. A non-numeric type throws
                    // NumberFormatException into the catch after the login has been stored and the
                    // sync started, and any other number records no event.
                    if (Integer.parseInt(this.type) == 1) //Facebook
                    {
                        try {
                            JSONObject properties = new JSONObject();
                            properties.put("login_mode", "facebook");
                            activity.trackEvent("Action Login/Sign up", properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (Integer.parseInt(this.type) == 2) { //Google
                        try {
                            JSONObject properties = new JSONObject();
                            properties.put("login_mode", "google");
                            activity.trackEvent("Action Login/Sign up", properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // This is also reached for a status other than 200 or a refused login, so failed
            // logins end the same way as successful ones.
            activity.showLoginProgress(false);
        }
        catch (Exception e)
        {
            Crashlytics.logException(e);
            activity.showLoginProgress(false);
        }
    }
}
