/*
 * Handles taps on the resume button of a discontinued subscription row. With a network connection,
 * it disables that button and the row's edit, discontinue, halt and resume buttons. It then shows
 * a progress label and starts a ResumeSubscriptionRequest on a new thread. Without a connection it
 * only shows a toast and changes nothing.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.utils.NetworkUtils;

/**
 * Handles the resume button on a discontinued subscription. The adapter passes that button as
 * resumeDiscontinuedButton.
 */
class ResumeDiscontinuedListener implements View.OnClickListener {

    final SubscriptionAdapter adapter;
    final Button resumeDiscontinuedButton, discontinueButton, resumeButton, haltButton;
    final ImageButton editButton;
    /**
     * The row index this listener was built for in SubscriptionAdapter.getView.
     */
    final int position;

    /**
     * The second argument is the button this listener handles and the sixth is the other resume
     * button, the reverse of ResumeOrderListener.
     */
    ResumeDiscontinuedListener(final SubscriptionAdapter adapter, final Button resumeDiscontinuedButton, final ImageButton editButton, final Button discontinueButton, final Button haltButton, final Button resumeButton, final int position){

        this.adapter = adapter;
        this.resumeDiscontinuedButton = resumeDiscontinuedButton;
        this.editButton = editButton;
        this.discontinueButton = discontinueButton;
        this.haltButton = haltButton;
        this.resumeButton = resumeButton;
        this.position = position;
    }
    @Override
    public void onClick(View view) {

        if(NetworkUtils.isNetworkAvailable(adapter.activity)) {
            // Disabling every action button in the row blocks further taps, including a second
            // resume, while the request runs.
            resumeDiscontinuedButton.setEnabled(false);
            resumeDiscontinuedButton.setText("Resuming Order...");
            editButton.setEnabled(false);
            discontinueButton.setEnabled(false);
            haltButton.setEnabled(false);
            resumeButton.setEnabled(false);

            new Thread(new ResumeSubscriptionRequest(this)).start();
        } else{

            Toast.makeText(adapter.activity, "No network connection available", Toast.LENGTH_LONG).show();
        }
    }
}
