/*
 * On status "1" it writes the returned cancel record against the subscription, sets the order's
 * delivered value to 3, reloads the fragment's upcoming orders, starts two background syncs and
 * shows a success toast. Otherwise it shows the server's message if one is present. Every path, an
 * exception included, ends by restoring both order buttons.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.ContentValues;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

/**
 * Applies the server's reply on the UI thread. It reaches the activity through
 * task.listener.adapter.
 */
class CancelSubscriptionResult implements Runnable {
    final CancelSubscriptionTask task;
    final JSONObject response;

    CancelSubscriptionResult(CancelSubscriptionTask task, JSONObject response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // A failed request hands over an empty JSONObject, which has no status, so getString
            // throws. The catch logs it and the button reset below still runs.
            if (response.getString("status").equals("1")) {
                ContentValues orderValues = new ContentValues();
                orderValues.put("id", response.getString("cancel_id"));
                orderValues.put("user_subscription", task.subscriptionId);
                orderValues.put("subscription_type", response.getString("subscription_type"));
                orderValues.put("from_date", response.getString("from_date"));
                orderValues.put("to_date", response.getString("to_date"));
                // The cancel record from the reply is stored against this subscription, matched on
                // user_subscription.
                task.listener.adapter.activity.getContentResolver().update(SpoonJoyContentProvider.cancelOrderUri, orderValues, "user_subscription=?", new String[]{task.subscriptionId});

                ContentValues values = new ContentValues();
                // The order row gets delivered value 3; ResumeSubscriptionResult sets the same
                // column back to 1.
                values.put("delivered", "3");
                task.listener.adapter.activity.getContentResolver().update(SpoonJoyContentProvider.upcomingOrdersUri, values, "id=?", new String[]{task.orderId});
                // The reload comes after both writes so the list shows them.
                task.listener.adapter.fragment.loadUpcomingOrders();

                // Two DataSyncTask runs, with codes 2 and 3, each start on their own thread;
                // nothing waits for them.
                DataSyncTask pastOrderSync = new DataSyncTask(task.listener.adapter.activity, 2);
                Thread pastOrderThread = new Thread(pastOrderSync, "thread");
                pastOrderThread.start();

                DataSyncTask upcomingOrderSync = new DataSyncTask(task.listener.adapter.activity, 3);
                Thread upcomingOrderThread = new Thread(upcomingOrderSync, "thread");
                upcomingOrderThread.start();

                Toast.makeText(task.listener.adapter.activity, "Order Cancelled Successfully", Toast.LENGTH_SHORT).show();

            } else if (response.has("message")) {
                Toast.makeText(task.listener.adapter.activity, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // This runs after every outcome, so the buttons disabled when the request started come
        // back with their normal labels.
        task.listener.cancelButton.setEnabled(true);
        task.listener.cancelButton.setText("Cancel Order");
        task.listener.resumeButton.setEnabled(true);
        task.listener.resumeButton.setText("Resume Order");
    }
}
