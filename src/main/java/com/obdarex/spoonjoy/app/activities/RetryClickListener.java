/*
 * Dialog button listener that opens the location search of OnDemandOrdering with request code 101,
 * as the Change Area button in OnDemandServiceCallback does.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final OnDemandOrdering ordering;

    RetryClickListener(OnDemandOrdering ordering) {
        this.ordering = ordering;
    }

    public void onClick(DialogInterface dialog, int id) {
        ordering.openLocationSearch(101);
    }
}
