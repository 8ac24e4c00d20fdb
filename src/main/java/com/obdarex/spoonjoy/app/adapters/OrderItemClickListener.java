/*
 * Reports a tap on an order row's meta-data area to the history adapter's selection listener,
 * passing the row position captured when the row was bound.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;

class OrderItemClickListener implements View.OnClickListener {
    final int position;
    final OrderHistoryAdapter adapter;

    OrderItemClickListener(OrderHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onOrderSelected(position);
    }
}
