package com.obdarex.spoonjoy.app.adapters;

import android.util.Log;

import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts a resume request on a background thread and hands the reply to the UI thread, an empty
 * one when the call fails.
 */
class ResumeOrderRequest implements Runnable {

    final ResumeOrderListener listener;
    final String subscriptionId;

    ResumeOrderRequest(final ResumeOrderListener listener){

        this.listener = listener;
        // Read at construction, on the UI thread at click time, not inside run.
        this.subscriptionId = listener.adapter.subscriptionIds[listener.position];
    }
    @Override
    public void run() {

        JSONObject responseJson = new JSONObject();
        try {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            final HttpPost httppost = new HttpPost("https://www.mealapp.example/mobile/resume-subscription-by-id");

            // Request parameters
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            // A user who is not logged in sends an empty token.
            String token = "";
            if(UserDetailObject.getInstance(listener.adapter.activity).isUserLoggedIn()){

                token = UserDetailObject.getInstance(listener.adapter.activity).getToken();
            }
            nameValuePairs.add(new BasicNameValuePair("token", token));
            nameValuePairs.add(new BasicNameValuePair("subscriptionId", this.subscriptionId));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);

            // Body is read to a string before the status check.
            final String responseString = EntityUtils.toString(response.getEntity());
            // Only a 200 reply is read; otherwise ResumeOrderResult gets the empty one and just
            // re-enables the buttons.
            if (response.getStatusLine().getStatusCode() == 200){

                responseJson = new JSONObject(responseString);

            }
        } catch (Exception e) {
            // Any failure, including JSON parsing, is logged and reported; the buttons still come
            // back below.
            Log.e("info", e.toString());
            Crashlytics.logException(e);
        }
        // The reply is posted to the UI thread, where views and toasts may be touched.
        listener.adapter.activity.runOnUiThread(new ResumeOrderResult(this, responseJson));
    }
}
