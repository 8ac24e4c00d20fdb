/*
 * Built by HaltSubscriptionRequest with either the parsed reply or an empty object, and reads the
 * subscription id and fragment back from that request. The local record goes to cancelOrderUri
 * with cancel_id as its id and the reply's type and dates. The refresh runs DataSyncTask mode 2 on
 * its own thread. The submit button is re-enabled and given the halt label after every outcome,
 * including exceptions caught inside.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.ContentValues;
import android.util.Log;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;

import org.json.JSONObject;

/**
 * Runs on the UI thread with the parsed server reply. Only status "1" records the halt locally,
 * starts a sync, shows a toast and leaves the screen. An empty reply (the request failed) shows an
 * error.
 */
class HaltSubscriptionResponseHandler implements Runnable {

    final JSONObject response;
    final HaltSubscriptionRequest request;

    HaltSubscriptionResponseHandler(HaltSubscriptionRequest haltSubscriptionRequest, JSONObject response) {
        this.request = haltSubscriptionRequest;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // optString yields an empty string when status is missing, so only an exact "1" enters
            // here.
            if (response.optString("status").equals("1")) {
                ContentValues values = new ContentValues();
                // A missing field makes getString throw before the insert; the exception is only
                // logged and no toast appears.
                values.put("id", response.getString("cancel_id"));
                values.put("user_subscription", request.subscriptionId);
                values.put("subscription_type", response.getString("subscription_type"));
                values.put("from_date", response.getString("from_date"));
                values.put("to_date", response.getString("to_date"));
                request.fragment.getActivity().getContentResolver().insert(SpoonJoyContentProvider.cancelOrderUri, values);
                DataSyncTask dataSycTask = new DataSyncTask(request.fragment.getActivity(), 2);
                new Thread(dataSycTask, "thread").start();
                Toast.makeText(request.fragment.getActivity(), "Subscription Halted", Toast.LENGTH_SHORT).show();
                request.fragment.getFragmentManager().popBackStack();
            } else if (!response.has("status")) {
                Toast.makeText(request.fragment.getActivity(), "Some error occurred! Please try again later!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("info", e.toString());
        }
        request.fragment.submitButton.setEnabled(true);
        request.fragment.submitButton.setText(R.string.halt_subscription);
    }
}
