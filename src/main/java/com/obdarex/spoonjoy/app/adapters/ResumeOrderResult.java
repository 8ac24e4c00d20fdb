/*
 * Runs on the UI thread with the reply from ResumeOrderRequest. A status of "1" sets this
 * subscription's status-1 hold rows in the cancel-order table to status 0. It then starts a
 * DataSyncTask, shows a toast and reloads the host's subscription list. Any other reply changes no
 * data. In every case the row's five buttons are re-enabled and the resume label is restored.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.ContentValues;
import android.util.Log;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;

import org.json.JSONObject;

class ResumeOrderResult implements Runnable {

    final ResumeOrderRequest request;
    final JSONObject response;

    ResumeOrderResult(final ResumeOrderRequest request, final JSONObject response){

        this.request = request;
        this.response = response;
    }
    @Override
    public void run() {

        try {

            // getString throws when "status" is missing, as with the empty object sent after a
            // failed request, and the catch below handles it.
            if (response.getString("status").equals("1")) {
                ContentValues values = new ContentValues();
                // With status 0, SubscriptionAdapter's "status=1" hold query no longer finds the
                // row, so after reloading the subscription shows as Active again.
                values.put("status", "0");
                request.listener.adapter.activity.getContentResolver().update(SpoonJoyContentProvider.cancelOrderUri, values, "user_subscription=?", new String[]{request.subscriptionId});
                new Thread(new DataSyncTask(request.listener.adapter.activity, 2), "thread").start();

                Toast.makeText(request.listener.adapter.activity, "Subscription Resumed Successfully", Toast.LENGTH_SHORT).show();
                request.listener.adapter.host.loadSubscriptions();

            }
        } catch (Exception e) {

            Log.e("info", e.toString());
        }
        // These lines sit after the try block, so the buttons come back even when the reply is
        // empty or malformed.
        request.listener.resumeButton.setEnabled(true);
        request.listener.resumeButton.setText("Resume Order");
        request.listener.editButton.setEnabled(true);
        request.listener.discontinueButton.setEnabled(true);
        request.listener.haltButton.setEnabled(true);
        request.listener.resumeDiscontinuedButton.setEnabled(true);
    }
}
