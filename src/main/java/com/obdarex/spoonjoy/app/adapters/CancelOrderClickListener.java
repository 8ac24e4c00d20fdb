/*
 * Handles the cancel button of an upcoming-order row. With a network connection it locks both
 * buttons and hands the cancellation to a background thread; without one it only shows a toast.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.utils.NetworkUtils;

/**
 * Starts cancelling the subscription for the bound row, using column 0 as the order id and column 6
 * as the subscription id.
 */
class CancelOrderClickListener implements View.OnClickListener {
    final UpcomingOrderAdapter adapter;
    final Button cancelButton;
    final Button resumeButton;
    final int position;

    CancelOrderClickListener(UpcomingOrderAdapter adapter, Button cancelButton, Button resumeButton, int position) {
        this.adapter = adapter;
        this.cancelButton = cancelButton;
        this.resumeButton = resumeButton;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(adapter.activity)) {
            // Both buttons are disabled before the thread starts, so further taps cannot start
            // another cancellation or a resume while this one is pending.
            cancelButton.setEnabled(false);
            cancelButton.setText("Cancelling Order...");
            resumeButton.setEnabled(false);
            String orderId = adapter.orderRows[position][0];
            String subscriptionId = adapter.orderRows[position][6];
            // The task gets this listener along with the two ids, and its work runs on a new
            // thread rather than the UI thread.
            new Thread(new CancelSubscriptionTask(this, subscriptionId, orderId)).start();
        } else {
            Toast.makeText(adapter.activity, "No network connection available", Toast.LENGTH_LONG).show();
        }
    }
}
