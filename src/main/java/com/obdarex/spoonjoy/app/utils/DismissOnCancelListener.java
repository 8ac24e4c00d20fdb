/*
 * Listens for cancel on the no-network dialog and dismisses the dialog it holds; both branches of
 * the connectivity check dismiss it, so cancelling closes it whether or not a network is
 * available.
 */
package com.obdarex.spoonjoy.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    final Context context;
    final Dialog dialog;

    DismissOnCancelListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            this.dialog.dismiss();
        } else {
            this.dialog.dismiss();
        }
    }

}
