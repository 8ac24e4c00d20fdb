/*
 * Bound to one row's delivery person; a tap builds a dial intent from that person's phone and
 * starts it through the adapter's activity.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdarex.spoonjoy.app.objects.DeliveryBoyDetails;

/**
 * Opens the dialer with the phone number of the row's delivery person.
 */
class DeliveryBoyCallClickListener implements View.OnClickListener {
    /**
     * Kept only to reach its activity, since the listener has no Context of its own.
     */
    final OrderHistoryAdapter adapter;
    final DeliveryBoyDetails deliveryBoyDetails;

    DeliveryBoyCallClickListener(OrderHistoryAdapter adapter, DeliveryBoyDetails deliveryBoyDetails) {
        this.adapter = adapter;
        this.deliveryBoyDetails = deliveryBoyDetails;
    }

    /**
     * The phone is read at tap time, not when the listener is made; a null phone gives "tel:null".
     */
    @Override
    public void onClick(View v) {
        // ACTION_DIAL only opens the dialer, so no call permission is needed.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + deliveryBoyDetails.getPhone()));
        adapter.activity.startActivity(i);
    }
}
