/*
 * Lets an address row's menu ask its host to edit or delete an address.
 */
package com.obdarex.spoonjoy.app.adapters;

import com.obdarex.spoonjoy.app.objects.Address;

public interface AddressActionListener {

    public void editAddress(Address address);

    public void deleteAddress(Address address);
}
