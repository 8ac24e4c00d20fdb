/*
 * Posts the discontinue request for one subscription with blocking network calls and hands the
 * reply to DiscontinueResponseHandler on the main thread. The form carries the user's stored
 * token, the feedback, a fixed rating of 0 and the subscription id. Each run posts one handler:
 * the parsed body on HTTP 200, or an empty JSON object otherwise.
 */
package com.obdarex.spoonjoy.app.activities;

import android.util.Log;

import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class DiscontinueSubscriptionRequest implements Runnable
{
    final DiscontinueSubscriptionFragment fragment;
    final String feedback;
    final String subscriptionId;


    DiscontinueSubscriptionRequest(DiscontinueSubscriptionFragment fragment, String feedback, String subscriptionId)
    {
        this.fragment = fragment;
        this.feedback = feedback;
        this.subscriptionId = subscriptionId;
    }

    public void run()
    {
        try
        {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://www.mealservice.example/mobile/discontinue-subscription-by-id");

            // The capacity of 1 is only a starting size; the list grows to hold all four fields.
            ArrayList params = new ArrayList(1);
            UserDetailObject userDetailObject = UserDetailObject.getInstance(this.fragment.getActivity());
            params.add(new BasicNameValuePair("token", userDetailObject.getToken()));
            params.add(new BasicNameValuePair("feedback", this.feedback));
            params.add(new BasicNameValuePair("rating", String.valueOf(0)));
            params.add(new BasicNameValuePair("subscriptionId", this.subscriptionId));

            httppost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = httpclient.execute(httppost);
            String jsonResponse = EntityUtils.toString(response.getEntity());

            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            // A 200 reply is posted back as it is.
            if (statusCode == 200)
            {
                // A body that is not valid JSON throws here and ends in the catch, so it is
                // handled the same way as a status other than 200.
                JSONObject jResponse = new JSONObject(jsonResponse);
                this.fragment.getActivity().runOnUiThread(new DiscontinueResponseHandler(this, jResponse));
                return;
            }
        }
        catch (Exception e)
        {
            Log.e("info", e.toString());
            // Logging here does not end the run; control falls through to post the empty reply
            // below.
            Crashlytics.logException(e);
        }
        // Any other status, or an exception, is posted as an empty reply, so the handler gives the
        // button back and shows an error (through the button, which runs it only while shown).
        this.fragment.submitButton.post(new DiscontinueResponseHandler(this, new JSONObject()));
    }
}
