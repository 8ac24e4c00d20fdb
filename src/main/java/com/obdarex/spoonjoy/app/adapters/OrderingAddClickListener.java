/*
 * Handles the plus button of an on-demand row: it asks the fragment to add one unit only while the
 * cart quantity is below the product's units left, and otherwise shows a short toast. With 3 in
 * the cart and 3 units left, the toast shows and the cart is unchanged.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Toast;

class OrderingAddClickListener implements View.OnClickListener
{
    final OnDemandOrderingAdapter adapter;
    final int position;

    OrderingAddClickListener(final OnDemandOrderingAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        String calendarId = adapter.items.get(position).getCalendarId();
        int itemCount = adapter.cartManager.getQuantity(calendarId);
        int unitsLeft = adapter.items.get(position).getUnitsLeft();

        if(itemCount < unitsLeft ){
            adapter.fragment.updateCart(true, adapter.items.get(position).getCalendarId());
        }
        else {

            Toast.makeText(adapter.getContext(), "Limited stocks available.", Toast.LENGTH_SHORT).show();
        }
    }
}
