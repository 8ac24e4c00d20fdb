/*
 * Retry action for the order list error: it hides the error and runs loadOrders again at the
 * unchanged offset.
 */
package com.obdarex.spoonjoy.app.checkout;

import com.obdarex.spoonjoy.app.SimpleCallback;

class RetryOrdersCallback implements SimpleCallback {
    final OrderListFragment fragment;

    RetryOrdersCallback(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void perform() {
        fragment.dismissLoadError();
        fragment.loadOrders();
    }
}
