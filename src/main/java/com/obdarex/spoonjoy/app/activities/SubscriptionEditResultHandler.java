/*
 * Finishes a subscription edit on the UI thread using the reply built by
 * SubmitSubscriptionEditTask, and reads the days, time and owner fragment from that task. On
 * success it writes the local row, starts a background sync and leaves the screen. It then
 * restores the Save button whatever the outcome.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.ContentValues;
import android.util.Log;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;

import org.json.JSONObject;

class SubscriptionEditResultHandler implements Runnable {
	final JSONObject json;
	final SubmitSubscriptionEditTask task;
	
	SubscriptionEditResultHandler(SubmitSubscriptionEditTask task, JSONObject json) {
		this.task = task;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			// Only status "1" updates the local row, starts a sync, and leaves the screen. Any
			// other status just restores the button; an empty reply (a failed request) also shows
			// an error.
			if(this.json.optString("status").equals("1")) {
				
				ContentValues values = new ContentValues();
				
				// Only days and time are written locally; the likes and dislikes that were sent
				// are not stored here.
				values.put("subscribed_days", this.task.days);
				values.put("delivery_time", this.task.time);
				
				this.task.owner.getActivity().getContentResolver().update(SpoonJoyContentProvider.USER_SUBSCRIPTIONS_URI, values, 
						"id=?", new String[]{this.task.owner.subscriptionId});
				
				DataSyncTask syncTask = new DataSyncTask(this.task.owner.getActivity(), 2);
				new Thread(syncTask,"thread").start();
				
				Toast.makeText(this.task.owner.getActivity(), "Saved Successfully!", Toast.LENGTH_SHORT).show();
				
				this.task.owner.getFragmentManager().popBackStack();
			} else if(!this.json.has("status")) {
				Toast.makeText(this.task.owner.getActivity(), "Some error occurred! Please try again later!", Toast.LENGTH_SHORT).show();
			}
		} catch(Exception e) {
			Log.e("info",e.toString());
		}
		// Runs after the try, so even a failure while handling the reply re-enables Save.
		this.task.owner.saveButton.setText(R.string.save);
		this.task.owner.saveButton.setEnabled(true);
	}
}
