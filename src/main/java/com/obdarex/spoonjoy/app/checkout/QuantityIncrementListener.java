package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

import com.obdarex.spoonjoy.app.activities.OnDemandOrdering;

class QuantityIncrementListener implements View.OnClickListener {
    final ProductDetailsFragment owner;

    QuantityIncrementListener(ProductDetailsFragment f) {
        owner = f;
    }

    @Override
    public void onClick(View v) {
        ((OnDemandOrdering) owner.getActivity()).setTopicSubscribed(true, owner.item.getCalendarId());
        // The quantity is re-read from the cart after setTopicSubscribed, not incremented locally.
        owner.cartProduct = owner.cartManager.findProduct(owner.item.getCalendarId());
        if(owner.cartProduct != null) {
            owner.quantityText.setText("" + owner.cartProduct.getQuantity());
        }
        owner.updateActionState();
    }
}
