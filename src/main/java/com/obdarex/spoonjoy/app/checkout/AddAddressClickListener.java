/*
 * Forwards a tap on the add-address button to the hosting activity through the fragment's
 * listener, which decides how a new address is added.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

class AddAddressClickListener implements View.OnClickListener {
    final MultipleAddressFragment owner;

    AddAddressClickListener(MultipleAddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onAddAddressRequested();
    }
}
