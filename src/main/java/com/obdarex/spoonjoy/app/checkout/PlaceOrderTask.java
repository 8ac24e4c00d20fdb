/*
 * Sends the order to the server on the background thread started by
 * CheckoutSubscriptionFragment.onClick. When the user is logged in, it posts a form with the user
 * token, the cart string from CartJson and the address id, then reads the response body. On HTTP
 * 200 it parses the body as JSON and hands it to PlaceOrderResultHandler on the UI thread. Any
 * exception is passed to Crashlytics.
 */
package com.obdarex.spoonjoy.app.checkout;

import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.CartJson;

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

class PlaceOrderTask implements Runnable {
    final CheckoutSubscriptionFragment fragment;

    PlaceOrderTask(CheckoutSubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            String url = "https://www.mealbox.example/mobile/place-order";
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost poster = new HttpPost(url);
            // Nothing is sent for a logged-out user.
            if (UserDetailObject.getInstance(fragment.getActivity()).isUserLoggedIn()) {
                List<NameValuePair> params = new ArrayList<NameValuePair>(1);
                params.add(new BasicNameValuePair("token", UserDetailObject.getInstance(fragment.getActivity()).getToken()));
                params.add(new BasicNameValuePair("cart", CartJson.getCartString(fragment.getActivity())));
                // addressId is non-null here because onClick will not start the task without it.
                params.add(new BasicNameValuePair("address_id", fragment.addressId.toString()));
                poster.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse response = httpClient.execute(poster);
                String responseText = EntityUtils.toString(response.getEntity());
                // Only a 200 response is parsed and passed on.
                if (response.getStatusLine().getStatusCode() == 200) {
                    JSONObject jsonResponse = new JSONObject(responseText);
                    // Views may only be touched on the main thread, so the handler is posted there
                    // rather than run on this thread.
                    fragment.getActivity().runOnUiThread(new PlaceOrderResultHandler(this, jsonResponse));
                }

            }
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }
}
