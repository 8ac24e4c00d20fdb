/*
 * Runs on the UI thread with the reply from ResumeSubscriptionRequest. On status "1" it sets the
 * subscription items to status "0" and the subscription to status "1" in the content provider,
 * starts a DataSyncTask on a new thread, shows a toast and reloads the host's subscriptions. An
 * empty reply makes getString throw, which is caught and logged. Either way the row's buttons are
 * enabled again at the end.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.ContentValues;
import android.util.Log;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;

import org.json.JSONObject;

class ResumeSubscriptionResponseHandler implements Runnable {
	
	final ResumeSubscriptionRequest request;
	final JSONObject response;
	
	ResumeSubscriptionResponseHandler(ResumeSubscriptionRequest request, JSONObject response) {
		this.request = request;
		this.response = response;
	}

	@Override
	public void run() {
        try {
            // After a failed request the reply is an empty JSONObject, so getString throws
            // JSONException and the catch skips the updates.
            if(response.getString("status").equals("1")) {
                ContentValues updateValues = new ContentValues();
                updateValues.put("status", "0");
                // Both updates are keyed by the same subscription id: item rows match
                // user_subscription and the subscription row matches id.
                request.source.adapter.activity.getContentResolver().update(SpoonJoyContentProvider.SUBSCRIPTION_ITEMS_URI, updateValues, "user_subscription=?", new String[]{request.subscriptionId});

                updateValues = new ContentValues();
                updateValues.put("status","1");
                request.source.adapter.activity.getContentResolver().update(SpoonJoyContentProvider.SUBSCRIPTIONS_URI,updateValues,"id=?",new String[]{request.subscriptionId});

                new Thread(new DataSyncTask(request.source.adapter.activity, 2), "thread").start();

                Toast.makeText(request.source.adapter.activity, "Subscription Resumed Successfully", Toast.LENGTH_SHORT).show();
                request.source.adapter.host.loadSubscriptions();
            }
        }
        catch (Exception e) {
            Log.e("info", e.toString());
        }
        // Runs after the try block on success and failure alike, so the buttons never stay
        // disabled and the resume label is put back.
        request.source.resumeDiscontinuedButton.setEnabled(true);
        request.source.resumeDiscontinuedButton.setText("Resume Order");
        request.source.editButton.setEnabled(true);
        request.source.discontinueButton.setEnabled(true);
        request.source.haltButton.setEnabled(true);
        request.source.resumeButton.setEnabled(true);
	}
}
