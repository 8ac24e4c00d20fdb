/*
 * Dialog button handler for SubscriptionTypeSelect that starts location picking with the fixed
 * request code 101, whatever button is pressed.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.DialogInterface;

class PickLocationClickListener implements DialogInterface.OnClickListener {
    final SubscriptionTypeSelect activity;

    PickLocationClickListener(SubscriptionTypeSelect activity) {
        this.activity = activity;
    }

    /**
     * Every button of the dialog starts location picking, since which is never checked.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.activity.pickLocation(101);
    }
}
