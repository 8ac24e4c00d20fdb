package com.obdarex.spoonjoy.app.adapters;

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
 * Runs on a background thread. It posts the halt request for one subscription and passes a 200
 * reply to CancelSubscriptionResult on the UI thread, or an empty one when the call fails.
 */
class CancelSubscriptionTask implements Runnable {
    final CancelOrderClickListener listener;
    final String subscriptionId, orderId;

    CancelSubscriptionTask(CancelOrderClickListener listener, String subscriptionId, String orderId) {
        this.listener = listener;
        this.subscriptionId = subscriptionId;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        JSONObject responseJson = new JSONObject();
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://www.mealapp.example/mobile/halt-subscription-by-id");

            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(1);

            // A logged-out user still sends the request, with an empty token.
            String token = UserDetailObject.getInstance(listener.adapter.activity).isUserLoggedIn() ? UserDetailObject.getInstance(listener.adapter.activity).getToken() : "";
            nameValuePairList.add(new BasicNameValuePair("token", token));
            nameValuePairList.add(new BasicNameValuePair("subscriptionId", subscriptionId));
            nameValuePairList.add(new BasicNameValuePair("cancelUpcomingOrder", "1"));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));

            HttpResponse response = httpClient.execute(httpPost);
            String responseString = EntityUtils.toString(response.getEntity());

            // Any other status code leaves the reply empty, so the result step only resets the
            // button.
            if (response.getStatusLine().getStatusCode() == 200) {
                responseJson = new JSONObject(responseString);
            }
        } catch (Exception e) {
            // Network, I/O and JSON errors are logged; the result step below still runs.
            Crashlytics.logException(e);
        }
        listener.adapter.activity.runOnUiThread(new CancelSubscriptionResult(this, responseJson));
    }
}
