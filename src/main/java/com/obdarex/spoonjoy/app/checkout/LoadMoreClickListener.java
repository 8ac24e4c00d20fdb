/*
 * Footer button handler that requests another page of orders. loadOrders uses the fragment's
 * current offset, so each tap asks for the page after the last one loaded.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final OrderListFragment fragment;

    LoadMoreClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadOrders();
    }
}
