/*
 * Yes handler of the removal prompt; it carries out the decrement that was held back for
 * confirmation.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.DialogInterface;

class ConfirmRemovalListener implements DialogInterface.OnClickListener {
    final DecrementClickListener owner;

    ConfirmRemovalListener(DecrementClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.decrementQuantity();
    }
}
