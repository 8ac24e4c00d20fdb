/*
 * Lets the error layout's refresh button retry fetching addresses from the server through the
 * owning fragment.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

class AddressRefreshClickListener implements View.OnClickListener {
    final MultipleAddressFragment owner;

    AddressRefreshClickListener(MultipleAddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadAddresses();
    }
}
