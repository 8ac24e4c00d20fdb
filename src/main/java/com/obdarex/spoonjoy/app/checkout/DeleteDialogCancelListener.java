/*
 * Runs when the delete confirmation dialog is cancelled, for example with the back key. It closes
 * the dialog and calls the fragment's onStart again.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnCancelListener {
    final MultipleAddressFragment owner;
    final Dialog dialog;

    DeleteDialogCancelListener(MultipleAddressFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
        owner.onStart();
    }
}
