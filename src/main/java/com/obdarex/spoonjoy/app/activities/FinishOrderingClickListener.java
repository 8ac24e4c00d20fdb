/*
 * Ends OnDemandOrdering from a dialog, whatever button was pressed, since onClick never checks id.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.DialogInterface;

/**
 * Dialog button that closes OnDemandOrdering.
 */
class FinishOrderingClickListener implements DialogInterface.OnClickListener {
    final OnDemandOrdering ordering;

    FinishOrderingClickListener(OnDemandOrdering ordering) {
        this.ordering = ordering;
    }

    public void onClick(DialogInterface dialog, int id) {
        ordering.finish();
    }
}
