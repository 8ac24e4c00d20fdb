/*
 * Handles the add-to-cart button of an on-demand row: it records a tracking event with the
 * product's name and id, the type name and the one-based position, shows the overlay, remembers
 * the product's calendar id on the adapter and asks the fragment to add one unit.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

import org.json.JSONException;
import org.json.JSONObject;

class OrderingAddToCartClickListener implements View.OnClickListener
{
    final OnDemandOrderingAdapter adapter;
    final int position;
    final TextView overlay;

    OrderingAddToCartClickListener(final OnDemandOrderingAdapter adapter, int position, TextView overlay)
    {
        this.adapter = adapter;
        this.position = position;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        // A JSONException while building the event is only printed, so the cart is still updated.
        try {
            adapter.fragment.trackEvent("Action OnDemand Add To Cart", new JSONObject()
                    .put("product_name", adapter.items.get(position).getName())
                    .put("on_demand_type_name",  adapter.fragment.getOnDemandType().getDisplayName())
                    .put("product_id", adapter.items.get(position).getId())
                    .put("source", "menu-screen")
                    .put("position_of_product", position+1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The overlay is shown and set to fade in before the cart is updated.
        overlay.setVisibility(View.VISIBLE);
        overlay.setAnimation(AnimationUtils.loadAnimation(adapter.fragment.getActivity(), R.anim.fade_in));
        // Stored on the shared adapter, so a later tap on another row overwrites it.
        adapter.selectedCalendarId =  adapter.items.get(position).getCalendarId();
        adapter.fragment.updateCart(true, adapter.items.get(position).getCalendarId());
    }
}
