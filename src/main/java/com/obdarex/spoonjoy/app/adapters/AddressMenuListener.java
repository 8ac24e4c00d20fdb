/*
 * Each instance is bound to one row together with that row's Address, so a menu click already
 * knows which address was tapped and hands it straight to the adapter's AddressActionListener.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.Address;

/**
 * Handles the popup menu of one address row and forwards edit or delete to the adapter's
 * actionListener.
 */
class AddressMenuListener implements PopupMenu.OnMenuItemClickListener {
    final AddressAdapter owner;
    final Address address;

    AddressMenuListener(AddressAdapter owner, Address address) {
        this.owner = owner;
        this.address = address;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the edit and delete items return true, which tells PopupMenu the click was
        // consumed; any other item id returns false.
        boolean success = true;
        switch (item.getItemId()) {
            case R.id.menu_edit:
                // actionListener is read when the item is clicked, so the adapter must have it set
                // before a row's menu is shown.
                owner.actionListener.editAddress(address);
                break;
            case R.id.menu_delete:
                owner.actionListener.deleteAddress(address);
                break;
            default:
                success = false;
                break;
        }
        return success;
    }
}
