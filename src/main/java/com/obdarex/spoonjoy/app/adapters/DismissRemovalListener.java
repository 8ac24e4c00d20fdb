/*
 * No handler of the removal prompt. It does nothing, so the dialog closes and the quantity stays
 * at one.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.DialogInterface;

class DismissRemovalListener implements DialogInterface.OnClickListener {
    final DecrementClickListener owner;

    DismissRemovalListener(DecrementClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
