/*
 * Handles a tap on an address row, either opening its action menu or passing the address to the
 * hosting activity.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.spoonjoy.app.R;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final MultipleAddressFragment owner;

    AddressItemClickListener(MultipleAddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unless the OnDemandObjectAvailability argument is true (a missing key reads as false),
        // the tap opens the row's action menu, anchored at its actions button, instead of picking
        // the address.
        if (!owner.getArguments().getBoolean("OnDemandObjectAvailability")) {
            View clickedView = view.findViewById(R.id.btn_actions);
            owner.addressAdapter.showContextMenu(clickedView, owner.addresses.get(position));
            return;
        }
        owner.listener.onAddressPicked(owner.addresses.get(position));
    }
}
