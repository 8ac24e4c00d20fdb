/*
 * On status "1" it sets the subscription's cancel record status to "0", sets the order's delivered
 * value to 1, reloads upcoming orders, starts two background syncs and shows a success toast.
 * Otherwise it shows the server's message if one is present. Every path, an exception included,
 * then restores both order buttons.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.ContentValues;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

/**
 * Applies a successful resume to the local store on the UI thread. It reaches the activity through
 * task.listener.adapter.
 */
class ResumeSubscriptionResult implements Runnable {
    final ResumeSubscriptionTask task;
    final JSONObject response;

    ResumeSubscriptionResult(ResumeSubscriptionTask task, JSONObject response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // The empty JSONObject passed after a failed request has no status, so getString
            // throws; the exception is logged and the buttons are still reset.
            if (response.getString("status").equals("1")) {
                ContentValues orderValues = new ContentValues();
                orderValues.put("status", "0");
                // Matched on user_subscription, the same key CancelSubscriptionResult writes.
                task.listener.adapter.activity.getContentResolver().update(SpoonJoyContentProvider.cancelOrderUri, orderValues, "user_subscription=?", new String[]{task.subscriptionId});

                ContentValues values = new ContentValues();
                values.put("delivered", "1");
                // Sets the order's delivered value back to 1, reversing the 3 written on cancel.
                task.listener.adapter.activity.getContentResolver().update(SpoonJoyContentProvider.upcomingOrdersUri, values, "id=?", new String[]{task.orderId});
                task.listener.adapter.fragment.loadUpcomingOrders();

                // Two DataSyncTask runs, with codes 2 and 3, each on its own thread, started
                // without waiting.
                DataSyncTask pastOrderSync = new DataSyncTask(task.listener.adapter.activity, 2);
                Thread pastOrderThread = new Thread(pastOrderSync, "thread");
                pastOrderThread.start();

                DataSyncTask upcomingOrderSync = new DataSyncTask(task.listener.adapter.activity, 3);
                Thread upcomingOrderThread = new Thread(upcomingOrderSync, "thread");
                upcomingOrderThread.start();

                Toast.makeText(task.listener.adapter.activity, "Order Resumed Successfully", Toast.LENGTH_SHORT).show();
            } else if (response.has("message")) {
                Toast.makeText(task.listener.adapter.activity, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // Both buttons come back enabled with normal labels, including the cancel button
        // ResumeClickListener disabled.
        task.listener.cancelButton.setEnabled(true);
        task.listener.cancelButton.setText("Cancel Order");
        task.listener.resumeButton.setEnabled(true);
        task.listener.resumeButton.setText("Resume Order");
    }
}
