/*
 * Forwards a click on an address row to its adapter, which shows the context menu for the address
 * that was bound when this listener was created.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;

import com.obdarex.spoonjoy.app.objects.Address;

class AddressClickListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final Address address;

    AddressClickListener(AddressAdapter adapter, Address address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        adapter.showContextMenu(v, address);
    }
}
