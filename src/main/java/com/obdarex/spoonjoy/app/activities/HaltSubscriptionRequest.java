/*
 * Carries the halt form's values, fixed at construction, into a form-encoded POST along with the
 * stored user token. The reply object built here is the only input the response handler takes
 * besides this request's subscriptionId and fragment.
 */
package com.obdarex.spoonjoy.app.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;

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
 * Sends the halt request for one subscription off the UI thread. An HTTP 200 body is parsed as
 * JSON and handed to HaltSubscriptionResponseHandler on the UI thread. Any other status, or an
 * exception (logged and reported), hands it an empty reply instead.
 */
class HaltSubscriptionRequest implements Runnable {

    final HaltSubscriptionFragment fragment;
    final String feedback;
    final String subscriptionId;
    /**
     * unknownEnd, fromDate and toDate are sent unchanged as the unknownEnd, fromDateText and
     * toDateText form fields.
     */
    final String unknownEnd;
    final String fromDate;
    final String toDate;

    HaltSubscriptionRequest(HaltSubscriptionFragment fragment,
                                   String feedback,
                                   String subscriptionId, String unknownEndDate, String fromDateText, String toDateText) {
        this.fragment = fragment;
        this.feedback = feedback;
        this.subscriptionId = subscriptionId;
        this.unknownEnd = unknownEndDate;
        this.fromDate = fromDateText;
        this.toDate = toDateText;
    }

    @Override
    public void run() {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost request = new HttpPost("https://www.foodorders.example/mobile/halt-subscription-by-id");
            List<NameValuePair> params = new ArrayList<>(1);
            // The token comes from the UserDetailObject singleton of the fragment's activity.
            params.add(new BasicNameValuePair("token", UserDetailObject.getInstance(fragment.getActivity()).getToken()));
            params.add(new BasicNameValuePair("feedback", feedback));
            // The rating is always sent as "0".
            params.add(new BasicNameValuePair("rating", "0"));
            params.add(new BasicNameValuePair("subscriptionId", subscriptionId));
            params.add(new BasicNameValuePair("unknownEnd", unknownEnd));
            params.add(new BasicNameValuePair("fromDateText", fromDate));
            params.add(new BasicNameValuePair("toDateText", toDate));
            request.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = httpClient.execute(request);
            // The body is read before the status check, so a non-200 reply is consumed, dropped
            // and falls through to the empty reply.
            String responseText = EntityUtils.toString(response.getEntity());
            if (response.getStatusLine().getStatusCode() == 200) {
                // A 200 body that is not a JSON object throws here and also ends in the empty
                // reply.
                JSONObject responseObject = new JSONObject(responseText);
                fragment.getActivity().runOnUiThread(new HaltSubscriptionResponseHandler(this, responseObject));
                // Returning keeps the success path from also posting the empty reply below.
                return;
            }
        } catch (Exception e) {
            Log.e("info", e.toString());
            Crashlytics.logException(e);
        }
        // Posted through the button, which runs it only while the form is shown.
        fragment.submitButton.post(new HaltSubscriptionResponseHandler(this, new JSONObject()));
    }
}
