/*
 * Handles taps on the resume button of a subscription that is on hold. With a network connection,
 * it disables all five action buttons in the row and shows a progress label. It then runs
 * ResumeOrderRequest on a background thread, which hands its reply to ResumeOrderResult on the UI
 * thread. Without a connection it only shows a toast.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.utils.NetworkUtils;

class ResumeOrderListener implements View.OnClickListener {

    final SubscriptionAdapter adapter;
    final Button resumeButton, discontinueButton, resumeDiscontinuedButton, haltButton;
    final ImageButton editButton;
    /**
     * ResumeOrderRequest reads adapter.subscriptionIds at this index to learn which subscription
     * to resume.
     */
    final int position;

    ResumeOrderListener(final SubscriptionAdapter adapter, final Button resumeButton, final ImageButton editButton, final Button discontinueButton, final Button haltButton, final Button resumeDiscontinuedButton, final int position){

        this.adapter = adapter;
        this.resumeButton = resumeButton;
        this.editButton = editButton;
        this.discontinueButton = discontinueButton;
        this.haltButton = haltButton;
        this.resumeDiscontinuedButton = resumeDiscontinuedButton;
        this.position = position;
    }
    @Override
    public void onClick(View view) {

        if(NetworkUtils.isNetworkAvailable(adapter.activity)) {
            resumeButton.setEnabled(false);
            // ResumeOrderResult sets the label back to "Resume Order" and re-enables the buttons
            // whether or not the request succeeded.
            resumeButton.setText("Resuming Order...");
            editButton.setEnabled(false);
            discontinueButton.setEnabled(false);
            haltButton.setEnabled(false);
            resumeDiscontinuedButton.setEnabled(false);

            // The network call runs off the UI thread; the buttons stay disabled until the result
            // runnable runs.
            new Thread(new ResumeOrderRequest(this)).start();
        } else{

            Toast.makeText(adapter.activity, "No network connection available", Toast.LENGTH_LONG).show();
        }
    }
}
