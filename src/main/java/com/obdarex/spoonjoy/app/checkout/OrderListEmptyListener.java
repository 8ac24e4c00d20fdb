/*
 * Lets the host activity react when the order history request returns no orders.
 */
package com.obdarex.spoonjoy.app.checkout;

public interface OrderListEmptyListener {
	void onOrdersEmpty();
}
