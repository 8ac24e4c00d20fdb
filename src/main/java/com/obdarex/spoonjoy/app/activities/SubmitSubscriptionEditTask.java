/*
 * Sends an edited subscription to the server from a background thread and routes the outcome to
 * SubscriptionEditResultHandler. For a logged-in user it sends a form POST with the user's token,
 * the day string, time slot, subscription id, and comma-joined like and dislike ids. A 200 reply
 * is parsed as JSON and handed to the handler on the UI thread; every other outcome gives the
 * handler an empty object.
 */
package com.obdarex.spoonjoy.app.activities;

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

class SubmitSubscriptionEditTask implements Runnable {
	
	/**
	 * Kept for the handler, which writes days and time into the local row on success and restores
	 * the owner's Save button.
	 */
	final EditSubscriptionFragment owner;
	final String days;
	final String time;
	final String id;
	final String likes;
	final String dislikes;

	SubmitSubscriptionEditTask(EditSubscriptionFragment owner, String days, String time, String subscriptionId, String likes, String dislikes) {
		this.owner = owner;
		this.days = days;
		this.time = time;
		this.id = subscriptionId;
		this.likes = likes;
		this.dislikes = dislikes;
	}
	
	@Override
	public void run() {
		try {
			HttpClient httpclient = new DefaultHttpClient();
	        HttpPost httppost = new HttpPost("https://www.mealservice.example/mobile/edit-subscription-by-id");
	        // When no user is logged in, nothing is sent and the handler gets an empty reply below.
	        if (UserDetailObject.getInstance(owner.getActivity()).isUserLoggedIn()) {
		        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		        nameValuePairs.add(new BasicNameValuePair("token", UserDetailObject.getInstance(owner.getActivity()).getToken()));
		        nameValuePairs.add(new BasicNameValuePair("days", this.days));
		        nameValuePairs.add(new BasicNameValuePair("time", this.time));
		        nameValuePairs.add(new BasicNameValuePair("subscriptionId", this.id));
		        nameValuePairs.add(new BasicNameValuePair("likes", this.likes));
		        nameValuePairs.add(new BasicNameValuePair("dislikes", this.dislikes));
		        
		        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		        
		        HttpResponse response;
		        response = httpclient.execute(httppost);
	            // The body is read before the status is checked, so it is consumed on every reply.
	            String responseText = EntityUtils.toString(response.getEntity());
	            
	            // On any other status, or any exception, the handler gets an empty reply below.
	            if(response.getStatusLine().getStatusCode()==200) {
	            	JSONObject result = new JSONObject(responseText);
	            	// Returning here skips the fallback post below, so the handler is queued once
	            	// per request.
	            	owner.getActivity().runOnUiThread(new SubscriptionEditResultHandler(this,result));
	            	return;
	            }
	        }
		} catch(Exception e) {
			com.crashlytics.android.Crashlytics.logException(e);
		}
		// Gives Save back with an error; posted through the button, which runs it only while shown.
		owner.saveButton.post(new SubscriptionEditResultHandler(this, new JSONObject()));
	}
}
