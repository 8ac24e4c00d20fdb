/*
 * Plus button handler for one cart row. It asks the fragment to add a unit only while the quantity
 * is below the catalogue's units left, and otherwise shows a stock toast.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.objects.Product;
import com.crashlytics.android.Crashlytics;

class IncrementClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final Product product;

    IncrementClickListener(CartAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        try {
            // Example: with 4 units left, quantities 0 to 3 can grow, and at 4 the toast shows
            // instead.
            if (product.getQuantity() < adapter.products.get(product.getCalendarId()).getUnitsLeft()) {
                adapter.fragment.updateItemQuantity(true, product.getCalendarId(), adapter.products.get(product.getCalendarId()).getPrice(), adapter.products.get(product.getCalendarId()).getName());

            } else {
                Toast.makeText(adapter.getContext(), "Limited stocks available.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
