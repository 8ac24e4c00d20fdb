/*
 * Dialog listener that finishes the SubscriptionTypeSelect activity it was built with.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.DialogInterface;

class FinishTypeSelectClickListener implements DialogInterface.OnClickListener {
    /**
     * Held so the dialog can close the screen that showed it.
     */
    final SubscriptionTypeSelect activity;

    FinishTypeSelectClickListener(SubscriptionTypeSelect activity) {
        this.activity = activity;
    }

    /**
     * Every button of the dialog closes the activity, whichever was pressed.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
