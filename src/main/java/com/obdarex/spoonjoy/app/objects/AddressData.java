/*
 * Gson holder for a user's addresses, split into two lists of Address: defaultAddresses and
 * otherAddresses. Both start as empty ArrayLists, so a key missing from the JSON leaves an empty
 * list rather than null.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class AddressData {

    @Expose
    private ArrayList<Address> defaultAddresses = new ArrayList<>();
    @Expose
    private ArrayList<Address> otherAddresses = new ArrayList<>();

    public ArrayList<Address> getDefaultAddresses() {
        return defaultAddresses;
    }

    public void setDefaultAddresses(ArrayList<Address> defaultAddresses) {
        this.defaultAddresses = defaultAddresses;
    }

    public ArrayList<Address> getOtherAddresses() {
        return otherAddresses;
    }

    public void setOtherAddresses(ArrayList<Address> otherAddresses) {
        this.otherAddresses = otherAddresses;
    }

}
