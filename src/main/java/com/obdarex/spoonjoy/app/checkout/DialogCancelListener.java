/*
 * Dismisses the stored dialog when the dialog this listener watches is cancelled, for example by
 * the back key or a touch outside it.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final OrderDetailsFragment owner;
    final Dialog dialog;

    DialogCancelListener(OrderDetailsFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
    }
}
