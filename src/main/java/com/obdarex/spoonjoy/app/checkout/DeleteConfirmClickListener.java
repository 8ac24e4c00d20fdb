/*
 * Carries out a confirmed address delete. It closes the dialog, tells the hosting activity the
 * address is being removed, then asks the server to delete it.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.view.View;

import com.obdarex.spoonjoy.app.objects.Address;

class DeleteConfirmClickListener implements View.OnClickListener {
    final MultipleAddressFragment owner;
    final Dialog dialog;
    final Address address;

    DeleteConfirmClickListener(MultipleAddressFragment owner, Dialog dialog, Address address) {
        this.owner = owner;
        this.dialog = dialog;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The activity hears of the removal before the server answers, so it is told even if the
        // delete later fails.
        owner.listener.onAddressRemoved(address);
        owner.deleteAddressOnServer(address);
    }
}
