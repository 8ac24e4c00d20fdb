/*
 * Lets the host activity react each time a non-empty page of orders has loaded.
 */
package com.obdarex.spoonjoy.app.checkout;

public interface OrderListListener {
    public void onOrdersLoaded();
}
