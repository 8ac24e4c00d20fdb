/*
 * Button handler on the order success screen that reports the tap to the host activity through the
 * fragment's onOrderPlaced listener.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

class OrderPlacedClickListener implements View.OnClickListener {
    final OrderSuccessFragment fragment;

    OrderPlacedClickListener(OrderSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onOrderPlaced();
    }
}
