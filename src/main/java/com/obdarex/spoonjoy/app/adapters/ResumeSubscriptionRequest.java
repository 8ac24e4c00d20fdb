package com.obdarex.spoonjoy.app.adapters;

import android.util.Log;

import com.obdarex.spoonjoy.app.objects.UserDetailObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Runs off the UI thread to post a resume request for one subscription. Only a 200 response with a
 * JSON body is read; the UI handler gets an empty reply otherwise.
 */
class ResumeSubscriptionRequest implements Runnable {
	
	final ResumeDiscontinuedListener source;
    final String subscriptionId;
	
	ResumeSubscriptionRequest(ResumeDiscontinuedListener source) {
		this.source = source;
		// Read once here, so the id sent stays fixed even if the listener's position changes
		// later.
		this.subscriptionId = source.adapter.subscriptionIds[this.source.position];
	}


	@Override
	public void run() {
		JSONObject responseJson = new JSONObject();
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					"https://www.mealbox.example/mobile/resume-discontinued-subscription-by-id");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// Stays empty when no user is logged in, and the request is still sent.
			String token = "";
			if (UserDetailObject.getInstance(source.adapter.activity)
					.isUserLoggedIn()){
				token = UserDetailObject.getInstance(source.adapter.activity).getToken();
			} 
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("subscriptionId",
					this.subscriptionId));
			httpPost.setEntity(new UrlEncodedFormEntity(
					nameValuePairs));
			

			HttpResponse response = httpClient.execute(httpPost);
			String responseString = EntityUtils.toString(
					response.getEntity());
			if (response.getStatusLine().getStatusCode() == 200) {
				responseJson = new JSONObject(
						responseString);
			}
		} catch (Exception e) {
			// Any failure ends here, including a body that is not JSON. The UI handler still
			// runs below, with the empty reply.
			Log.e("info", e.toString());
			com.crashlytics.android.Crashlytics.logException(e);
		}
		// Views may only be touched on the UI thread, so the reply is handed over there.
		source.adapter.activity.runOnUiThread(new ResumeSubscriptionResponseHandler(this, responseJson));
	}
}
