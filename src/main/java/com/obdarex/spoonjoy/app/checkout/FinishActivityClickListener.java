/*
 * Finishes the checkout activity when the sold-out screen's go-back button is tapped, reaching the
 * fragment through the stock callback.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final CheckoutStockCallback owner;

    FinishActivityClickListener(CheckoutStockCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.getActivity().finish();
    }
}
