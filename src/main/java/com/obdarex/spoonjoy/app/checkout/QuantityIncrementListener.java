/*
 * Handles the plus button. It raises the cart quantity only while the current quantity is below
 * the item's units left; otherwise it shows a stock toast. In both cases it then refreshes the
 * label and the action state. For example, with 3 units left, quantities 0, 1 and 2 allow another
 * add, but 3 does not.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.activities.OnDemandOrdering;

class QuantityIncrementListener implements View.OnClickListener {
    final ProductDetailsFragment owner;

    QuantityIncrementListener(ProductDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int quantity;
        owner.item.getCalendarId();
        if (owner.cartProduct != null) {
            quantity = owner.cartProduct.getQuantity();
        } else {
            quantity = 0;
        }
        if (quantity < owner.item.getUnitsLeft()) {
            ((OnDemandOrdering) owner.getActivity()).changeCartQuantity(true, owner.item.getCalendarId());
            owner.cartProduct = owner.cartManager.findProduct(owner.item.getCalendarId());
        } else {
            Toast.makeText(owner.getActivity(), "Limited stocks available.", Toast.LENGTH_SHORT).show();
        }
        if (owner.cartProduct != null) {
            owner.quantityText.setText(owner.cartProduct.getQuantity() + "");
        }
        owner.updateActionState();
    }
}
