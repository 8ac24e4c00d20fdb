/*
 * Click handler that asks the owning details fragment to show its cancellation dialog for the
 * order captured when this listener was built.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

import com.obdarex.spoonjoy.app.objects.Order;

class OrderClickListener implements View.OnClickListener {
    final OrderDetailsFragment owner;
    final Order order;

    OrderClickListener(OrderDetailsFragment owner, Order order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        owner.showCancellationDialog(order);
    }
}
