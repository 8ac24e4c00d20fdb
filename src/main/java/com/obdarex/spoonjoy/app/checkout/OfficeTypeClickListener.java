/*
 * Reports the office address type to the listener held by AddNewAddressFragment when the attached
 * view is clicked.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

import com.obdarex.spoonjoy.app.activities.AddressType;

class OfficeTypeClickListener implements View.OnClickListener {
    final AddNewAddressFragment selector;

    OfficeTypeClickListener(AddNewAddressFragment selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        selector.listener.onAddressTypeSelected(AddressType.OFFICE);
    }
}
