/*
 * Lets the host receive the phone number entered in ContactNumberEntryFragment.
 */
package com.obdarex.spoonjoy.app.checkout;

public interface ContactNumberCallback {
    public void onNumberEntered(String phoneNumber);
}
