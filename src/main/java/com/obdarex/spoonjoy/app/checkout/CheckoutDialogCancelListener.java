/*
 * Closes a checkout dialog when it is cancelled; if the network is unavailable at that moment, it
 * also finishes the hosting activity and leaves checkout.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.content.DialogInterface;

import com.obdarex.spoonjoy.app.utils.NetworkUtils;

class CheckoutDialogCancelListener implements DialogInterface.OnCancelListener {
    final OrderSummaryFragment owner;
    final Dialog dialog;

    CheckoutDialogCancelListener(OrderSummaryFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (NetworkUtils.isNetworkAvailable(owner.getActivity())) {
            // The stored dialog is dismissed rather than the passed-in one, on both paths.
            this.dialog.dismiss();
            return;
        }
        this.dialog.dismiss();
        owner.getActivity().finish();
    }
}
