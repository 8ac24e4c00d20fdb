/*
 * Routes a dialog cancel to SubscriptionTypeSelect.onBackPressed, so dismissing the dialog acts
 * the same as pressing Back in that activity.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.DialogInterface;

class BackPressedCancelListener implements DialogInterface.OnCancelListener {
    final SubscriptionTypeSelect activity;

    BackPressedCancelListener(SubscriptionTypeSelect activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.onBackPressed();
    }
}
