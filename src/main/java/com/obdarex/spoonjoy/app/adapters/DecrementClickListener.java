/*
 * Minus button handler for one cart row. Above one unit it decrements right away; at exactly one
 * unit it first shows a removal prompt, whose Yes calls decrementQuantity through
 * ConfirmRemovalListener and whose No leaves the cart unchanged.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.obdarex.spoonjoy.app.objects.Product;

class DecrementClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final Product product;

    DecrementClickListener(CartAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        int quantity = product.getQuantity();
        // A quantity of zero or less is ignored.
        if (quantity > 0) {
            if (quantity == 1) {
                new AlertDialog.Builder(adapter.getContext())
                        .setMessage("Do you want to remove " + adapter.products.get(product.getCalendarId()).getName() + " from the cart?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new ConfirmRemovalListener(this))
                        .setNegativeButton(android.R.string.no, new DismissRemovalListener(this))
                        .show();
            } else {
                decrementQuantity();
            }
        }
    }

    void decrementQuantity() {
        // Asks the fragment for a decrement, passing false along with the calendar id and the
        // catalogue's price and name.
        adapter.fragment.updateItemQuantity(false, product.getCalendarId(), adapter.products.get(product.getCalendarId()).getPrice(), adapter.products.get(product.getCalendarId()).getName());
    }
}
