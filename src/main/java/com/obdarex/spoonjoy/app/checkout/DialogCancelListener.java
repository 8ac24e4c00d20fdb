package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Runs on Back or an outside touch. It only dismisses the dialog and leaves the order as it is.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final OrderDetailsFragment owner;
    final Dialog dialog;

    DialogCancelListener(OrderDetailsFragment f, Dialog d) {
        owner = f;
        dialog = d;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
    }
}
