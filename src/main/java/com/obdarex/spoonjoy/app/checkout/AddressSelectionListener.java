/*
 * Callbacks that MultipleAddressFragment and its helpers fire on the hosting activity when an
 * address is picked, edited, removed, absent or requested.
 */
package com.obdarex.spoonjoy.app.checkout;

import com.obdarex.spoonjoy.app.objects.Address;

public interface AddressSelectionListener {
    public void onAddressPicked(Address address);

    public void onAddressConfirmed(Address address);

    public void onAddressRemoved(Address address);

    public void onNoAddresses();

    public void onAddAddressRequested();
}
