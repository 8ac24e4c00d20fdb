/*
 * Opens the action menu for a long-pressed address row, anchored at the row itself.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.widget.AdapterView;

class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MultipleAddressFragment owner;

    AddressItemLongClickListener(MultipleAddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        owner.addressAdapter.showContextMenu(view, owner.addresses.get(position));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
