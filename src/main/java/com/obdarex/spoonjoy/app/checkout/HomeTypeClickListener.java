/*
 * Reports HOME as the chosen address type through the add-address fragment's listener; the tapped
 * view is ignored.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

import com.obdarex.spoonjoy.app.activities.AddressType;

class HomeTypeClickListener implements View.OnClickListener {
    final AddNewAddressFragment selector;

    HomeTypeClickListener(AddNewAddressFragment selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        // listener is read at click time, so it has to be set on the fragment before this button
        // can be tapped.
        selector.listener.onAddressTypeSelected(AddressType.HOME);
    }
}
