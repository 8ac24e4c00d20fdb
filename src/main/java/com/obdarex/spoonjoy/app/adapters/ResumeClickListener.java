/*
 * Resume button handler for one upcoming order. It disables both order buttons, reads the order
 * and subscription ids from adapter.orderRows and starts ResumeSubscriptionTask on a new thread,
 * which hands the reply to ResumeSubscriptionResult.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.utils.NetworkUtils;

class ResumeClickListener implements View.OnClickListener {
    final UpcomingOrderAdapter adapter;
    final Button resumeButton, cancelButton;
    final int position;

    ResumeClickListener(UpcomingOrderAdapter adapter, Button resumeButton, Button cancelButton, int position) {
        this.adapter = adapter;
        this.resumeButton = resumeButton;
        this.cancelButton = cancelButton;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With no network nothing is disabled; a toast is shown instead.
        if (NetworkUtils.isNetworkAvailable(adapter.activity)) {
            resumeButton.setEnabled(false);
            resumeButton.setText("Resuming Order...");
            cancelButton.setEnabled(false);
            // Column 0 of the row is passed as the order id and column 6 as the subscription id.
            String orderId = adapter.orderRows[position][0];
            String subscriptionId = adapter.orderRows[position][6];
            new Thread(new ResumeSubscriptionTask(this, subscriptionId, orderId)).start();
        } else {
            Toast.makeText(adapter.activity, "No network connection available", Toast.LENGTH_LONG).show();
        }
    }
}
