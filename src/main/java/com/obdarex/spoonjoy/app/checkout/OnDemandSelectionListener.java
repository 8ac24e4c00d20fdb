package com.obdarex.spoonjoy.app.checkout;

import com.obdarex.spoonjoy.app.activities.AddressType;

/**
 * Callback for a chosen address type.
 */
public interface OnDemandSelectionListener {
    void onAddressTypeSelected(AddressType addressType);
}
