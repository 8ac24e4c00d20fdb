/*
 * Dismisses the dialog and opens the phone dialer prefilled with the owner's cancellation number,
 * prefixed with '+'. ACTION_DIAL only fills in the number; the user still places the call.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialPhoneClickListener implements View.OnClickListener {
    final OrderDetailsFragment owner;
    final Dialog dialog;

    DialPhoneClickListener(OrderDetailsFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String uri = "tel:+" + owner.cancellationPhoneNumber;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        owner.startActivity(intent);
    }
}
