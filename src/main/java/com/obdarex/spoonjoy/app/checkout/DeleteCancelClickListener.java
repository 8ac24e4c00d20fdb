/*
 * Closes the delete-address confirmation dialog when its cancel button is tapped, leaving the
 * address and the list untouched.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.view.View;

class DeleteCancelClickListener implements View.OnClickListener {
    final MultipleAddressFragment owner;
    final Dialog dialog;

    DeleteCancelClickListener(MultipleAddressFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
