package com.obdarex.spoonjoy.app.checkout;

import com.obdarex.spoonjoy.app.activities.AddressType;

/**
 * Callback for a chosen order, carrying the chosen address type.
 */
public interface OnDemandSelectionListener {
    void onOrderSelected(AddressType addressType);
}
