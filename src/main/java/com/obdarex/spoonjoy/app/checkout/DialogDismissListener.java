/*
 * Click handler that dismisses the stored dialog when its view is tapped and takes no other
 * action.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final OrderDetailsFragment owner;
    final Dialog dialog;

    DialogDismissListener(OrderDetailsFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
